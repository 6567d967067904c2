package com.lorlanex.android.account.entity;

import java.util.List;

/**
 * A server message shown as a dialog (e.g. when the account is signed in elsewhere): the text and
 * up to three options, each a button label with an optional page to open.
 */
public class MsgInfo {

    /** The message text. */
    public String msg;

    /** The options, shown left to right as buttons. */
    public List<MsgOpt> msgopt;

    /** One option: the button label and the address it opens (empty for the default action). */
    public static class MsgOpt {
        public String opt;
        public String url;
    }
}
