package com.velviria.core.share.util;

/**
 * The launch guide's analytics events: a launch image or guide dialog image tapped, a guide
 * dialog shown.
 */
public enum LaunchMobEventUtil$Event {
    ONCLICK_LAUNCH_IMAGE,
    ONCLICK_DIALOG_IMAGE,
    SHOW_DIALOG_IMAGE
}
