/*
 * Stand-in for the pull-to-refresh library (its 1.0 line is served by no registry here).
 */
package com.scwang.smartrefresh.layout.api

/**
 * This is empty here, while the library's interface declares the layout's methods.
 */
interface RefreshLayout
