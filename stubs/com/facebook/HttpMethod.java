// Stand-in for com.facebook.HttpMethod of the Facebook SDK 3.x, which can't be had here: how a stand-in
// Request reaches StandInServer (GET reads, POST posts).
package com.facebook;

public enum HttpMethod {
	GET, POST
}
