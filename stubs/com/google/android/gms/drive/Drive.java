// Stand-in for Drive's entry point: the app-folder scope that silent sign-in asks for.
package com.google.android.gms.drive;

public class Drive {
    public static final String SCOPE_APPFOLDER = "drive.appfolder";
}
