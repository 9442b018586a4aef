package com.zennolio.logreport;

import java.util.Objects;

public abstract class LogReportBuild {

    /**
     * The parameter type is java.util.Objects, the utility class.
     */
    public abstract void onEventReport(Objects event);

}
