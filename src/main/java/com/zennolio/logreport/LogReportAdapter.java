/*
 * Package-private adapter whose constructor adds an XXReporter through addReporter.
 */
package com.zennolio.logreport;

import com.zennolio.logreport.impl.AbstractReportSDK;
import com.zennolio.logreport.impl.XXReporter;

class LogReportAdapter extends AbstractReportSDK {
    LogReportAdapter() {
        this.addReporter(new XXReporter());
    }
}
