/*
 * A marker interface with no members; LiveInfoData in this package implements it.
 */
package com.yy.mobile.data.main

interface HomepageData
