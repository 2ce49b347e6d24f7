/*
 * A home item that carries only a type, which is -1 when none is given.
 */
package com.yy.mobile.data.main

class LiveInfoData(var type: Int = -1) : HomepageData
