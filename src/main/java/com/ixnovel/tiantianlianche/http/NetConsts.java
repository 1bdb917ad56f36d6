/*
 * Empty class with no members; it declares nothing to use.
 */
package com.ixnovel.tiantianlianche.http;

public class NetConsts {
}
