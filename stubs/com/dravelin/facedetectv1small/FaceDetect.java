// Stand-in for the face-detect library's FaceDetect (com.dravelin.facedetectv1small): only the
// nested Rect the guide helper builds.
package com.dravelin.facedetectv1small;

public class FaceDetect {
    public static class Rect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
