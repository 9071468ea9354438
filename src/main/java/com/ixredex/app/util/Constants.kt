/*
 * Declares an empty singleton object that has no members.
 */
package com.ixredex.app.util

object Constants
