package com.yy.mobile.data.base

/**
 * An item of a home page row: MPBannerData, MPNavigationData or MPLiveInfoData.
 */
interface HomepageData
