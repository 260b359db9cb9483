/*
 * Reads quiz content from a SQLite database reached through an open helper. getQuestions picks a
 * random set of question IDs and stores them in the Globals singleton. getMore loads one question
 * by ID with its four answers in shuffled order plus an image name, and records in answervalue
 * which position (1–4) holds the correct answer. open must run before either query method because
 * both use the database field it sets, and close releases that database.
 */
package fenvedex.tools.vacationcountdown.quiz;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fenvedex.tools.vacationcountdown.Globals;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Replaced on every getInstance call, so it refers to the most recently created object.
     */
    private static DatabaseAccess instance;
    /**
     * Not reset by getMore, so if no answer row is marked correct it keeps the value from the
     * previous question.
     */
    public int answervalue;

    private DatabaseAccess(Context context, String sPathName) {
        this.openHelper = new DatabaseOpenHelper(context, sPathName);
    }

    /**
     * Builds a new object on each call instead of reusing instance.
     */
    public static DatabaseAccess getInstance(Context context, String sPathName) {
        instance = new DatabaseAccess(context, sPathName);
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    public void setCorrectAnswerValue(int iWhichAnswer) {
        answervalue = iWhichAnswer;
    }
    public int getAnswerValue() {
        return answervalue;
    }

    /**
     * Fills the list as index 0 question, 1–4 answers in query order, 5 image name; sQuizName only
     * affects the language columns chosen.
     */
    public List<String> getMore(String sQuizName, int iMaxNoOfQuestions, int iUniqueQuestion) {
        List<String> list = new ArrayList<>();
        String  sQuestion;
        String  sAnswer;
        String  sImage="";
        String  query;       //sql query to be executed
        String  sQuestionLanguage;
        String  sAnswerLanguage;
        // First two characters of the default locale, e.g. "de_DE" gives "de".
        String  language = Locale.getDefault().toString().substring(0,2);


        Cursor  cursor = null; //the question row
        Cursor  cursor2 = null; //the answers of the question in random order

        // A name such as "geo_europe" under a German locale reads question_lang2 and answer_lang2;
        // every other combination reads question and answer.
        if (sQuizName.startsWith("hawaii") || sQuizName.startsWith("geo")) {
           if (language.equals("de"))
           {
               sQuestionLanguage = "question_lang2";
               sAnswerLanguage = "answer_lang2";
           }
           else
           {
               sQuestionLanguage = "question";
               sAnswerLanguage = "answer";
           }
        }
        else {
            sQuestionLanguage = "question";
            sAnswerLanguage = "answer";
        }

        try
        {
            //the cursor queries two tables: the questions table and the answers assigned to the question
            query="SELECT * FROM questions WHERE questionID = "+iUniqueQuestion;

            cursor = database.rawQuery(query, null);

            if (cursor != null )  {
                if  (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                }
            }

            // If no question row matches, the cursor is not on a row and getString throws
            // CursorIndexOutOfBoundsException, handled below by returning the list as filled so
            // far.
            sQuestion = cursor.getString(cursor.getColumnIndex(sQuestionLanguage));
            list.add(sQuestion);

            query="SELECT * FROM answers WHERE questionID="+iUniqueQuestion;
            // random() shuffles the answers, so the correct one lands in a different position each
            // time.
            query +=" ORDER BY random()";

            cursor2 = database.rawQuery(query, null);

            // Expects four answer rows; with fewer, reading a missing position throws and the
            // catch returns only what was added.
            cursor2.moveToPosition(0);
            sAnswer = cursor2.getString(cursor2.getColumnIndex(sAnswerLanguage));
            list.add(sAnswer);

            // The correct flag is compared as text "1"; if it sits in the third shuffled row,
            // answervalue becomes 3.
            if (cursor2.getString(cursor2.getColumnIndex("correct")).equals("1"))
               setCorrectAnswerValue(1);

            cursor2.moveToPosition(1);
            sAnswer = cursor2.getString(cursor2.getColumnIndex(sAnswerLanguage));
            list.add(sAnswer);

            if (cursor2.getString(cursor2.getColumnIndex("correct")).equals("1"))
                setCorrectAnswerValue(2);

            cursor2.moveToPosition(2);
            sAnswer = cursor2.getString(cursor2.getColumnIndex(sAnswerLanguage));
            list.add(sAnswer);

            if (cursor2.getString(cursor2.getColumnIndex("correct")).equals("1"))
                setCorrectAnswerValue(3);

            cursor2.moveToPosition(3);
            sAnswer = cursor2.getString(cursor2.getColumnIndex(sAnswerLanguage));
            list.add(sAnswer);

            if (cursor2.getString(cursor2.getColumnIndex("correct")).equals("1"))
                setCorrectAnswerValue(4);

            // Read after the answers so the image name lands at index 5.
            sImage =cursor.getString(cursor.getColumnIndex("image"));

            cursor.close();
            cursor2.close();
            list.add(sImage);

            return list;

        }
        catch (CursorIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            if (cursor2 != null) cursor2.close();
            return list;
        }
    }

    /**
     * Chooses iNumberOfQuestions random question rows and stores their IDs in Globals slots
     * numbered from 1.
     */
    public void getQuestions(int iNumberOfQuestions) {
        Globals Global = Globals.getInstance();
        Cursor  cursor2; //randomly chosen questions
        int     iUniqueQuestionID; //returned by query
        int     i; //loop variable
        int     idColumnIndex;

        String query ="SELECT * FROM questions";
        query +=" ORDER by random()";
        // The table must hold at least iNumberOfQuestions rows, otherwise the loop reads past the
        // end and throws.
        query +=" LIMIT " + iNumberOfQuestions;

        cursor2 = database.rawQuery(query, null);
        cursor2.moveToFirst();
        idColumnIndex = cursor2.getColumnIndex("questionID");

        // Slots are 1-based while cursor positions are 0-based; for 3 questions, rows 0–2 fill
        // slots 1–3.
        for (i = 1; i <= (iNumberOfQuestions); i++) {
            cursor2.moveToPosition(i - 1);
            String sUniqueQuestionID = cursor2.getString(idColumnIndex);
            // A non-numeric questionID value would throw NumberFormatException here.
            iUniqueQuestionID = Integer.parseInt (sUniqueQuestionID);
            Global.addQuestionID(i,iUniqueQuestionID);
        }
        cursor2.close();

    }


}
