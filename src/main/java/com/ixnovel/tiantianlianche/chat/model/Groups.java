package com.ixnovel.tiantianlianche.chat.model;

/**
 * A reply of the older chat account service, parsed and handed to the caller as it is.
 */
public class Groups {
}
