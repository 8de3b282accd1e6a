// Stand-in for the Tencent LBS search SDK's BaseObject: base of all search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
