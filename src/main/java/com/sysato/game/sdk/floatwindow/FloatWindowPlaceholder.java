/*
 * Empty package-private class with no fields or methods.
 */
package com.sysato.game.sdk.floatwindow;

class FloatWindowPlaceholder {
}
