/*
 * Holds quiz state in a single lazily created instance: the question count, the number of correct
 * answers, a sound flag and a 100-slot table of question IDs.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Application;

public class Globals extends Application {
    private static Globals _instance;
    private boolean _sound = false;
    private int _qCount = 0;
    private int _correctAnswers = 0;
    private int[] _qIDs = new int[100];

    private Globals() {
    }

    public static Globals getInstance() {
        if (_instance == null) {
            _instance = new Globals();
        }
        return _instance;
    }

    /**
     * id must be 0 to 99; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void addQuestionID(int id, int value) {
        _qIDs[id] = value;
    }

    public void deleteQIDs() {
        _qIDs = new int[100];
    }

    public int getCorrectAnswers() {
        return _correctAnswers;
    }

    public int getQCount() {
        return _qCount;
    }

    public int getQuestionID(int id) {
        return _qIDs[id];
    }

    /**
     * Returns the live array, so writes by callers change the stored IDs. After deleteQIDs swaps
     * in a new zeroed array, a reference obtained earlier no longer reflects the stored state.
     */
    public int[] getQuestionIDs() {
        return _qIDs;
    }

    public boolean getSoundPref() {
        return _sound;
    }

    public void setCorrectAnswers(int cAnswers) {
        this._correctAnswers = cAnswers;
    }

    public void setQCount(int qCount) {
        this._qCount = qCount;
    }

    public void setSoundPref(boolean sound) {
        this._sound = sound;
    }
}
