/*
 * Empty package-private class with no members or behavior.
 */
package com.bravovio.analytics;

class AnalyticsStub {
}
