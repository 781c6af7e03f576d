/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry):
 * what a MapView's overlay list holds.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
