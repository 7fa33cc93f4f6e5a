/* Stand-in for the Facebook SDK's GraphResponse (see GraphRequest). */
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
