/*
 * Abstract base: subclasses decide how an arbitrary event object is reported.
 */
package com.zennolio.logreport;

public abstract class LogReportBuild {

    public abstract void onEventReport(Object event);

}
