// Stand-in for OkGo 3 (not served): passed to upload/download progress callbacks, which this app leaves empty.
package com.lzy.okgo.model;

public class Progress {
}
