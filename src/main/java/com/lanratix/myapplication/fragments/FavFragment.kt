/*
 * Declares only two private string constants for argument keys.
 */
package com.lanratix.myapplication.fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
