/*
 * Holds one process-wide application Context in the lazily created singleton instance. The context
 * is set by init, or found by reflection on the framework's current-application accessors when it
 * is missing, and is then cached in applicationContext for later calls.
 */
package com.yy.mobile.utils

import android.app.Application
import android.content.Context
import com.yy.mobile.api.HPLog

class ContextHolder private constructor() {
    var applicationContext:Context? = null;
    
    fun init(context:Context){
        HPLog.info(TAG, " init context = " + context)
        applicationContext = context;
    }

    fun getContext():Context?{
        if(null == applicationContext ){
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                var method = activityThreadClass.getMethod("currentApplication")
                var result = method.invoke(null)
                // A null result makes this cast throw, so the catch below absorbs it and control
                // moves on to the second lookup.
                applicationContext =result as Application
                if(null != applicationContext) return applicationContext
            }catch (e:Exception){
                e.printStackTrace()
            }

            try {
                val appGlobalsClass = Class.forName("android.app.AppGlobals")
                var method = appGlobalsClass.getMethod("getInitialApplication")
                var result = method.invoke(null)
                applicationContext =result as Application
                if(null != applicationContext) return applicationContext
            }catch (e:Exception){
                e.printStackTrace()
            }

            // Reached only when both reflective lookups failed, so the method returns null after
            // this log.
            HPLog.error(TAG, "ContextHolder is not initialed, it is recommend to init with application context.")
        }
        return applicationContext
    }

    companion object {
        private val TAG = "ContextHolder";
        val instance:ContextHolder by lazy { ContextHolder() }

        /**
         * Always returns true whatever the build type.
         */
        fun isDebuggable(): Boolean {
            return true
        }
    }

}
