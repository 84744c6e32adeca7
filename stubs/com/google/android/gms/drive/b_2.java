// Stand-in for Drive's entry point: the app-folder scope that silent sign-in asks for.
package com.google.android.gms.drive;

public class b_2 {
    public static final String c = "drive.appfolder";
}
