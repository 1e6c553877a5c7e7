/*
 * Fixed integer codes shared by the media package, each with a different value so any two can be
 * told apart when compared.
 */
package com.zxy.studentapp.business.media;

public class Constants {

    public final static int PERMISSION = 0x30;

    public final static int PIC_OR_VIDEO = 0x20;

    public final static int TAKE_PIC_REQUEST = 0x13;

    public final static int TAKE_VIDEO_REQUEST = 0x12;

    public final static int TAKE_CAMERA_REQUEST2 = 0x16;

    public final static int TAKE_CAMERA_REQUEST = 0x14;

    public final static int TAKE_PIC = 0x21;

    public final static int TAKE_VIDEO = 0x22;

    /**
     * Differs from Android's Activity.RESULT_OK, which is -1, so the two cannot be used in place
     * of each other.
     */
    public final static int RESULT_OK = 0x11;

}
