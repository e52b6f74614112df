/*
 * Sends one device report, then reschedules itself on the reporter's handler 10 seconds later,
 * repeating until stopReporting removes it.
 */
package com.sysato.game.sdk.report;

class ReportTask implements Runnable {

    final UdpReporter reporter;

    ReportTask(UdpReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.reportDeviceInfo();
        // Removing first keeps at most one queued copy of the task.
        reporter.handler.removeCallbacks(reporter.reportTask);
        reporter.handler.postDelayed(reporter.reportTask, 10 * 1000);
    }
}
