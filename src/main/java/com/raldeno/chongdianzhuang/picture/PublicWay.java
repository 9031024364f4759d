/*
 * Static state shared by the picture screens: a list of activities and an integer num with a
 * setter.
 */
package com.raldeno.chongdianzhuang.picture;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static int num;

    public static void setNum(int num) {
        PublicWay.num = num;
    }

    public PublicWay() {
    }
}
