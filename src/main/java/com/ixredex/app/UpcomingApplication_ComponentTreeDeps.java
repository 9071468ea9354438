/*
 * Declares an empty final class with no members or methods.
 */
package com.ixredex.app;

public final class UpcomingApplication_ComponentTreeDeps {
}
