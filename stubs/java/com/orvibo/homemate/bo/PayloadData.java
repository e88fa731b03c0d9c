// Stand-in for the Orvibo HomeMate SDK: raw payload of a property report (the stand-in sends none).
package com.orvibo.homemate.bo;

public class PayloadData {
}
