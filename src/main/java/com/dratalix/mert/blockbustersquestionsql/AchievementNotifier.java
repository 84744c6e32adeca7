/*
 * Wraps Google Play Games sign-in, leaderboards, achievements and saved-game snapshots for one
 * Activity. signIn starts the interactive flow, and the host must hand the result to
 * onSignInResult. That method stores the snapshot and players clients, ties the player's display
 * name to a local PrefsStore account, and then calls silentSignIn, whose own player lookup calls
 * syncWith. syncWith compares the cloud snapshot's time with the local one. It either writes the
 * cloud data into prefs or uploads local data through saveSnapshot, which waits, opens, writes and
 * commits via SnapshotHelper. The static busy flag spans this save-and-sync chain.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClientStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class AchievementNotifier {
    //for snapshot
    public static String currentSaveName = "SampleSaveName";
    /**
     * Static, so every instance shares it. It is set true when a save or sync starts and cleared
     * on each exit path: a failed or conflicted open, the end of a write, a failed read, and the
     * end of a sync.
     */
    public static boolean busy=false;
    /**
     * Null until onSignInResult or silentSignIn succeeds. openSnapshot and writeSnapshot pass it
     * to SnapshotHelper as it is, so a save must come after one of those sign-in paths.
     */
    private SnapshotsClient snapshotsClient = null;
    /**
     * The payload for the save in progress. saveSnapshot assigns it at once, but writeSnapshot
     * reads it later in an async callback, so a second saveSnapshot before the first write starts
     * replaces what the first one writes.
     */
    SaveData saveData;
    /**
     * The player name from the last successful getCurrentPlayer call, used as the key of the local
     * PrefsStore account; both sign-in paths set it to an empty string when that lookup fails.
     */
    String displayName;
    Activity activity;
    /**
     * Replaced by each successful sign-in path, along with snapshotsClient, for the account that
     * path returned.
     */
    PlayersClient playersClient;

    /**
     * Only keeps the activity; no client exists until a sign-in path completes.
     */
    public AchievementNotifier(Activity activity) {
        this.activity = activity;
    }

    /**
     * Serialises saveData into the opened snapshot's contents and stamps the description with the
     * current time. It then leaves commit and close to SnapshotHelper, whose task completes with
     * the committed metadata. The snapshot must come from a successful, conflict-free open, as
     * saveSnapshot ensures.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(
                saveData.toBytes());

        // Save the snapshot
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                .build();

        return SnapshotHelper.getInstance().commitAndClose(snapshotsClient, snapshot, metadataChange);
    }

    /**
     * First waits on SnapshotHelper.awaitClosed for the target name, so a snapshot still being
     * committed is not reopened. The open is chained with continueWithTask, which runs whether or
     * not the wait succeeded, so a failed wait shows its error and the open is still attempted.
     */
    private Task<SnapshotsClient.DataOrConflict<Snapshot>> openSnapshot(final SnapshotMetadata metadata)
    {
        // Metadata without a unique name is treated like null. For example, openSnapshot(null)
        // opens currentSaveName, with create set to true.
        final boolean useMetadata = metadata != null && metadata.getUniqueName() != null;
        if(useMetadata) Log.i("MYTAG", "Opening snapshot using metadata: " + metadata);
        else Log.i("MYTAG", "Opening snapshot using currentSaveName: " + currentSaveName);
        final String snapshotName = useMetadata?metadata.getUniqueName():currentSaveName;
        return SnapshotHelper.getInstance().awaitClosed(snapshotName).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleError(e, "There was a problem waiting for the file to close!");
                    }
                }).continueWithTask(new Continuation<Result, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
            @Override
            public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(Task<Result> task) {
                // A failed open shows an error dialog here, but the returned task still fails, so
                // callers must check isSuccessful before reading its result, as saveSnapshot does.
                return ((useMetadata)?SnapshotHelper.getInstance().openByMetadata(snapshotsClient, metadata):SnapshotHelper.getInstance().openByName(snapshotsClient, snapshotName, true)).
                        addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        handleError(e, useMetadata?activity.getResources().getString(R.string.error_opening_metadata):
                                activity.getResources().getString(R.string.error_opening_filename));
                    }});
            }
        });
    }

    /**
     * Fills the status_exception_errorr format string with the details, the status code and the
     * exception, and shows it in an alert. Three snapshot status codes also get a log line and a
     * toast. Errors that are not ApiException keep code 0 in the message.
     */
    private void handleError(Exception e, String errorSpecificDetails)
    {
        int errorCode = 0;
        if(e instanceof ApiException)
            errorCode = ((ApiException)e).getStatusCode();
        String errorString = activity.getResources().
                getString(R.string.status_exception_errorr, errorSpecificDetails, errorCode, e);

        new AlertDialog.Builder(activity).setMessage(errorString).setNeutralButton(android.R.string.ok, null).show();
        if(errorCode == GamesClientStatusCodes.SNAPSHOT_NOT_FOUND)
        {
            Log.i("MYTAG", "Error: Snapshot not found");
            Toast.makeText(activity, "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
        }
        else if(errorCode == GamesClientStatusCodes.SNAPSHOT_CONTENTS_UNAVAILABLE)
        {
            Log.i("MYTAG", "Error: Snapshot contents unavailable");
            Toast.makeText(activity, "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
        }
        else if(errorCode == GamesClientStatusCodes.SNAPSHOT_FOLDER_UNAVAILABLE)
        {
            Log.i("MYTAG", "Error: Snapshot folder unavailable");
            Toast.makeText(activity, "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True whenever GoogleSignIn holds a last signed-in account for this app. Each leaderboard and
     * achievement method below checks this before calling the games clients.
     */
    public static boolean isSignedIn(Activity activity) {
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    /**
     * The delay posts to the calling thread's looper. MessageDialog schedules its own show a
     * further 500 ms later, so the popup appears about 1.5 s after this call, and constructing it
     * is all that is needed.
     */
    private void showUnlockedMessage(final String achievement) {

        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                MessageDialog qmb = new MessageDialog(activity,activity.getResources().getString
                        (R.string.achievement_unlocked,achievement,"100"));
            }
        };

        handler.postDelayed(r, 1000);
    }

    /**
     * Returns the opened snapshot when there was no conflict and null when there was one.
     * saveSnapshot takes null as the end of the save and clears busy without writing.
     */
    Snapshot resolveConflict(int resultCode, SnapshotsClient.DataOrConflict<Snapshot> snapshotData, int retryCount) {
        if (!snapshotData.isConflict())
            return  snapshotData.getData();

        // There was a conflict; it is left unresolved.
        Log.e("MYTAG", "Open resulted in a conflict!");

        SnapshotsClient.SnapshotConflict conflict = snapshotData.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        ArrayList<Snapshot> snapshotList = new ArrayList<>(2);
        snapshotList.add(snapshot);
        snapshotList.add(conflictSnapshot);
            return null;
    }

    /**
     * Starts the interactive games sign-in screen. onSignInResult handles only request code 9001,
     * so the host activity must forward this result there with that code.
     */
    public void signIn() {


        Intent intent = GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, 9001);
    }

    /**
     * Submits to the main leaderboard with the last signed-in account. The call returns nothing,
     * so the log line records that a request was made, not that it was accepted.
     */
    public void submitScore(int score) {
        if (isSignedIn(activity)) {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).
                    submitScore(activity.getResources().getString(R.string.leaderboard_id), score);

            Log.i("MYTAG", "Score " + score + " has been submitted to board");
        } else {
            Log.i("MYTAG", "Wont submit score. User not signed in.");
        }
    }

    /**
     * Ignores any request code other than 9001. On success it stores both clients and then loads
     * the player asynchronously to bind the local account. On failure it shows the status message
     * in a dialog.
     */
    public void onSignInResult(int requestCode, Intent data){


        //Handle the sign-in request only.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                snapshotsClient = Games.getSnapshotsClient(activity, signedInAccount);

                Log.i("MYTAG", "Interactive sign in success!");

                playersClient = Games.getPlayersClient(activity,signedInAccount);
                playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {

                    @Override
                    public void onComplete(Task<Player> task) {
                        if(task.isSuccessful())
                        {
                            displayName = task.getResult().getDisplayName();
                            Log.i("MYTAG", "User Display Name: "+displayName);
                            //If active user is new user, we should copy default settings to new profile.
                            if(PrefsStore.getActiveUser(activity).equals("dg&U+UsdfherY+")) {
                                Log.i("MYTAG", "Active user is NEW_USER. Going to copy NEW_USER to " + displayName);
                                // When the active user is the fixed-name profile, its prefs are
                                // copied into an account named after the player, which is created
                                // first if absent. The copy's time key is then set to a fixed
                                // value that syncWith later compares with the cloud time.
                                if(! PrefsStore.accountExists(activity, displayName)){
                                    PrefsStore.createAccount(activity, displayName);
                                    Log.i("MYTAG", "Local account "+displayName+" has been created.");
                                }
                                PrefsStore.copyPrefs(activity, "dg&U+UsdfherY+", displayName);
                                PrefsStore ps = new PrefsStore(activity, displayName);
                                ps.writeValue(PrefsStore.timeKey, "1504681851187");
                            }
                            //sign in successful - we can set active user
                            PrefsStore.setActiveUser(activity, displayName);
                            String s = activity.getResources().getString(R.string.signin_success);
                            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                            // Runs only after the active user is set; silentSignIn then fetches
                            // the player again and calls syncWith with that name.
                            silentSignIn();
                        } else {
                            Log.e("MYTAG", "Cant get User Info");
                            // On SIGN_IN_REQUIRED the account is signed out, so isSignedIn turns
                            // false and the user has to sign in interactively again.
                            if(((ApiException)task.getException()).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                Log.e("MYTAG", "User not logged in. Need to sign in manually.");
                                signOut();
                                Log.i("MYTAG", "Signing out...");
                            }

                            displayName="";
                        }
                    }
                });
            }
            else{

                // An empty or missing status message is replaced by the signin_other_error string,
                // so the dialog always has text.
                String ms = result.getStatus().getStatusMessage();
                Log.i("MYTAG", "Sign In Failed (activity result): " + ms);
                if(ms == null || ms.isEmpty()){
                    ms = activity.getResources().getString(R.string.signin_other_error);
                }

                new android.support.v7.app.
                        AlertDialog.Builder(activity).
                        setMessage(ms).
                        setPositiveButton(android.R.string.ok, null).
                        show();
            }
        }

    }

    /**
     * Stamps accountData with the current time in milliseconds, opens the snapshot and writes it.
     * A null snapshotMetadata, as syncWith passes, targets currentSaveName, and that name is
     * created if it does not exist.
     */
    public void saveSnapshot(final SnapshotMetadata snapshotMetadata,SaveData accountData ) {
        busy = true;
        saveData = accountData;
        Calendar time = Calendar.getInstance();
        saveData.setTime(time.getTimeInMillis());
        openSnapshot(snapshotMetadata).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                // A failed open has no result to read; openSnapshot has shown the error.
                if(!task.isSuccessful()){

                    busy=false;
                    return;
                }
                SnapshotsClient.DataOrConflict<Snapshot> dc = task.getResult();
                // A conflicted open yields null here, which ends the save without writing
                // anything.
                Snapshot snapshot = resolveConflict(9004, dc, 0);
                if(snapshot==null){

                    busy=false;
                    return;
                }
                String name =  snapshot.getMetadata().getUniqueName();
                Log.d("MYTAG", "Writing data to snapshot: " + name);

                // busy is cleared before the result is checked, so it is false both after a
                // successful commit and when a write error is shown.
                writeSnapshot(snapshot).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                    @Override
                    public void onComplete(Task<SnapshotMetadata> task) {
                        busy=false;
                        if(task.isSuccessful())
                        {
                            Log.i("MYTAG", "Snapshot saved!");
                        }
                        else {
                            handleError(task.getException(),
                                    activity.getResources().getString(R.string.write_snapshot_error));
                        }
                    }
                });
            }

        });
    }

    /**
     * Opens currentSaveName with its own client for the last signed-in account, using the
     * most-recently-modified policy so that the service settles any conflict itself. A
     * continuation then reads the bytes and reconciles them with the local account named user. If
     * the cloud contents are empty, fresh local data is uploaded; otherwise the side with the
     * larger time value wins.
     */
    public void syncWith(final String user){
        busy = true;

        SnapshotsClient sc = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        sc.open(currentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("MYTAG", "Error while opening Snapshot.", e);
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {


            @Override
            public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws JSONException {
                // If the open failed, getResult throws here. That fails the continuation, and the
                // completion listener below then clears busy.
                Snapshot snapshot = task.getResult().getData();
                try {
                    byte[] bytes = snapshot.getSnapshotContents().readFully();

                    //Accounts should have been created when user logs in with the first Google account.
                    if(!PrefsStore.accountExists(activity, user)) {
                        Log.i("MYTAG", "User to be syced does not exist on this device,going to create local account...");
                        // Only a device that lacks this account has the active user switched to it
                        // here; an existing account keeps whatever active user was set before.
                        PrefsStore.createAccount(activity, user);
                        PrefsStore.setActiveUser(activity, user);
                    }else{
                        Log.i("MYTAG", "User to be synced exists on this device.");
                    }



                    PrefsStore ps = new PrefsStore(activity, user);
                    // Decodes with the platform default charset. An empty snapshot, such as one
                    // just created by the open, gives an empty string.
                    String json = new String(bytes);
                    //if the cloud data is not found, create it here.
                    if(json == null || json.equals("")) {
                        Log.i("MYTAG", "No cloud data for this user. Going to create one...");

                        SaveData accountData = new SaveData(activity);
                        // Builds data from local prefs and uploads it. saveSnapshot sets busy
                        // again and clears it when its write ends.
                        saveSnapshot(null, accountData);

                        return bytes;
                    }
                    SaveData cloudAccountData = new SaveData(bytes, activity);
                    SaveData localAccountData = new SaveData(activity);
                    //compare these files with latest sync time.
                    long localTime = Long.parseLong(ps.readValue(PrefsStore.timeKey).getLabel());
                    Log.i("MYTAG", "Local Time: " + localTime);
                    // The cloud time is read from the snapshot's JSON under the first entry of
                    // timeKey.
                    long cloudTime = Long.parseLong(cloudAccountData.getJson().get(PrefsStore.timeKey[0]).toString());
                    // A zero cloud time becomes one less than the fixed value written into copied
                    // profiles, so such a profile counts as newer. For example, a local time equal
                    // to that value against a cloud time of 0 gives local greater than cloud, and
                    // local is uploaded.
                    if(cloudTime==0)
                        cloudTime = Long.parseLong("1504681851187") - 1;
                    Log.i("MYTAG", "Cloud Time: " + cloudTime);

                    // Equal times go to the else branch, so on a tie the cloud data wins.
                    if(localTime > cloudTime){
                        Log.i("MYTAG", "Syncing according to local. Updating cloud...");
                        saveSnapshot(null, localAccountData);
                    } else {
                        Log.i("MYTAG", "Syncing according to cloud. Updating local...");
                        // Busy is cleared right away, because writing to prefs starts no further
                        // async work.
                        cloudAccountData.writeToPrefs();
                        busy=false;
                    }
                } catch (IOException e) {
                    busy = false;
                    Log.e("MYTAG", "Error while reading Snapshot.", e);
                }

                return null;
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
                // Runs after the continuation. Busy is cleared here only when it threw; a save it
                // started clears busy when its write ends, and its other paths cleared it already.
                if(!task.isSuccessful()) busy = false;
            }

        });
    }

    /**
     * Signs out of the games sign-in client. The listener is bound to the activity, so it only
     * logs, and it is dropped if the activity stops first.
     */
    public void signOut()
    {
        GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // at this point, the user is signed out.
                        Log.i("MYTAG", "User signed out.");
                    }
                });
    }

    /**
     * Same flow as submitScore, but aimed at the board named by challenge_leaderboard_id.
     */
    public void submitChallengeScore(int score) {
        if (isSignedIn(activity)) {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).
                    submitScore(activity.getResources().getString(R.string.challenge_leaderboard_id), score);

            Log.i("MYTAG", "Score " + score + " has been submitted to challenge board");
        } else {
            Log.i("MYTAG", "Wont submit score. User not signed in.");
        }
    }

    /**
     * Sends the unlock and, through notifyIfUnlocked, schedules the unlock dialog. It adds 100
     * coins to the active user's stored balance, for example 250 becomes 350, and plays two
     * animations and a sound. The coins are added on each signed-in call; unlockEarned calls this
     * only for achievements that are still locked.
     */
    public void unlockAchievement(String achievement) {
        String message;
        if (isSignedIn(activity)) {
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).unlock(achievement);
            notifyIfUnlocked(achievement);
            PrefsStore ps = new PrefsStore(activity,  PrefsStore.getActiveUser(activity));
            int coins = ps.readValue(PrefsStore.coinsKey).getValue();
            coins+=100;
            ps.writeIntValue(PrefsStore.coinsKey,coins);

            AnimationPlayer an = new AnimationPlayer(activity);
            an.play("birthday.json");
            an.play("confetti.json");

            SoundPlayer sp = new SoundPlayer(activity);
            sp.play(R.raw.tada_with_applause,false);
            sp.release();



            message = "Unlocking achievement...";
        } else {
            message = "Wont unlock achievement. User not signed in";
        }
        Log.i("MYTAG", message);
    }

    /**
     * Called by DevPage's reset: the signed-in tester's achievements are reset through the games
     * management service, which only tester accounts may use.
     */
    public void reset() {
        if (isSignedIn(activity)) {
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).reset();
            Log.i("MYTAG", "Achievements have been reset.");
        }
    }

    /**
     * Tries sign-in without UI using the games options plus the Drive app-folder scope. On success
     * it refreshes both clients, loads the player and switches the active local account to the
     * player's name when it differs, creating that account if absent. It then syncs with that
     * name.
     */
    public void silentSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();

        GoogleSignIn.getClient(activity,
                signInOptions).silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if(task.isSuccessful()) {
                            Log.i("MYTAG", "Silent Sign In for sync Success!");
                            // The signed in account is stored in the task's result.
                            GoogleSignInAccount signedInAccount = task.getResult();
                            snapshotsClient = Games.getSnapshotsClient(activity, signedInAccount);
                            playersClient = Games.getPlayersClient(activity,signedInAccount);
                            playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {

                                @Override
                                public void onComplete(Task<Player> task) {
                                    if(task.isSuccessful())
                                    {
                                        displayName = task.getResult().getDisplayName();
                                        String activeUser = PrefsStore.getActiveUser(activity);
                                        if(!displayName.equals(activeUser))
                                        {
                                            Log.i("MYTAG", "Signing in with different goole account,going to change active user...");

                                            PrefsStore.setActiveUser(activity, displayName);
                                            if(!PrefsStore.accountExists(activity, displayName)) {
                                                Log.i("MYTAG", "This account is new on this device, gonna create local account");
                                                PrefsStore.createAccount(activity, displayName);
                                            }
                                        }

                                        // Runs whether or not the active user changed, so each
                                        // successful silent sign-in triggers a sync.
                                        syncWith(displayName);

                                    } else {
                                        Log.e("MYTAG", "Cant get User Info");
                                        if(((ApiException)task.getException()).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                                            Log.e("MYTAG", "User not logged in. Need to sign in manually. at SycnWithSigin");
                                            new MessageDialog(activity, activity.getResources().getString
                                                    (R.string.silent_signin_fail));
                                            // On SIGN_IN_REQUIRED the dialog is shown and the
                                            // account is signed out, so later isSignedIn checks
                                            // fail until an interactive sign-in.
                                            signOut();
                                            Log.i("MYTAG", "Signing out...");
                                        }
                                        displayName="";
                                    }
                                }
                            });
                        }
                        else {
                            //failed. Local player should try to sign in if he/she wants to.
                            Log.e("MYTAG", "Silent Sign In Fail at SycnWithSigin!");
                            ApiException apiException = ((ApiException)task.getException());

                            Log.i("MYTAG", "Status Code: "+apiException.getStatusCode());
                            // Only SIGN_IN_REQUIRED shows the dialog; other status codes are only
                            // logged.
                            if(apiException.getStatusCode()== CommonStatusCodes.SIGN_IN_REQUIRED)
                                new MessageDialog(activity, activity.getResources().getString
                                    (R.string.silent_signin_fail));
                        }

                    }
                });
    }

    /**
     * Loads achievements with a forced reload and calls unlockAchievement for an entry whose id
     * matches and whose state is not unlocked. That reward path therefore runs only for a locked
     * match.
     */
    public void unlockEarned(final String achievementId) {
        if (isSignedIn(activity)) {
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).load(true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                @Override
                public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
                    AchievementBuffer dataBuffer = task.getResult().get();
                    Log.d("BUFF", "onComplete: ");
                    int count = dataBuffer.getCount();
                    for (int i = 0; i < count; i++) {
                        Achievement achievement = dataBuffer.get(i);
                        String id = achievement.getAchievementId();
                        String name = achievement.getName();
                        boolean unlocked = achievement.getState() == Achievement.STATE_UNLOCKED;
                        if(id.equals(achievementId) && !unlocked)
                        {
                            Log.i("MYTAG", "Unlocking previously earned achievement: " + name);
                            unlockAchievement(achievementId);
                        }

                    }
                    // After release the buffer's Achievement objects can no longer be used, so all
                    // reading happens inside the loop.
                    dataBuffer.release();

                }
            });

        }
    }


    /**
     * Opens the main leaderboard screen with request code 9004. When no one is signed in, it hands
     * a key string to DeleteWordsHelper.showFallback instead.
     */
    public void showLeaderboard() {
        if (isSignedIn(activity)) {

            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .getLeaderboardIntent(activity.getResources().getString(R.string.leaderboard_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    Log.i("MYTAG", "Showing leaderboard ");
                    activity.startActivityForResult(intent, 9004);
                }
            });
        } else {
            DeleteWordsHelper dw = new DeleteWordsHelper(activity);
            dw.showFallback("GameServicesLeaderBoard");
        }
    }

    /**
     * Reloads achievements and schedules the unlock dialog, titled with the achievement's display
     * name, for each entry whose id equals achId; the match is made by id alone.
     */
    public void notifyIfUnlocked(final String achId) {
        if (isSignedIn(activity)) {
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).load(true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                @Override
                public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
                    AchievementBuffer dataBuffer = task.getResult().get();
                    Log.d("BUFF", "onComplete: ");
                    int count = dataBuffer.getCount();
                    for (int i = 0; i < count; i++) {
                        Achievement achievement = dataBuffer.get(i);
                        String id = achievement.getAchievementId();
                        String name = achievement.getName();
                        String description = achievement.getDescription();
                        boolean unlocked = achievement.getState() == Achievement.STATE_UNLOCKED;

                        if(id.equals(achId))
                            showUnlockedMessage(name);

                    }
                    dataBuffer.release();
                }
            });
        }
    }
    /**
     * Opens the challenge board with request code 9004; when no one is signed in it does nothing.
     */
    public void showChallengeLeaderboard() {
        if (isSignedIn(activity)) {

            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .getLeaderboardIntent(activity.getResources().getString(R.string.challenge_leaderboard_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    Log.i("MYTAG", "Showing challenge leaderboard ");
                    activity.startActivityForResult(intent, 9004);
                }
            });
        }
    }

    /**
     * The log line runs as soon as the intent is requested; the achievements screen opens later,
     * with request code 9003, only if the intent arrives.
     */
    public void showAchievements() {
        if (isSignedIn(activity)) {
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    activity.startActivityForResult(intent, 9003);
                }
            });
            Log.i("MYTAG", "Showing achievement...");
        } else {
            Log.i("MYTAG", "Wont show achievement. User not signed in");
            DeleteWordsHelper dw = new DeleteWordsHelper(activity);
            dw.showFallback("GameServicesAchievements");
        }
    }
}
