package net.oblabex.client.util.detail;

/**
 * An HTML table of details (label/value pairs) shown on a screen; the screens only declare a
 * field of this type.
 */
public class HTMLTable {
}
