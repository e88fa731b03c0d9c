// Stand-in for the Orvibo HomeMate SDK: a camera found by a device search (the stand-in reports none).
package com.orvibo.homemate.bo;

public class CameraInfo {
}
