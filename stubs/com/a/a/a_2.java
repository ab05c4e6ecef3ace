/*
 * Stand-in for the analytics kit, under the shrunk name the app uses (see a.a.a.a.f).
 */
package com.a.a;

public class a_2 {
}
