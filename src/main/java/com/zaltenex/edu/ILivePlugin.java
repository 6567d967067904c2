package com.zaltenex.edu;

/** What the host app does for the live class; the launcher names its class. */
public interface ILivePlugin {
    /** The classroom refused the user's token: the host brings a new one, or ends the class. */
    void updateEduToken(EduActivity activity, boolean initial);
}
