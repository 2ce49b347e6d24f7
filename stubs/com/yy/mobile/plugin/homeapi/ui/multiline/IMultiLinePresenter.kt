/*
 * Stand-in for the host's multi-line list API: the presenter that a list hands to its view holders.
 */
package com.yy.mobile.plugin.homeapi.ui.multiline

interface IMultiLinePresenter
