package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.annotations.Annotation;
import app.annotations.AnnotationList;
import app.annotations.AnnotationType;
import app.session.AppHolder;
import library.Reference;

/**
 * The reader's annotations, kept in the app's SQLite database "&lt;package id&gt;.annotations.db".
 */
public class AnnotationDatabase extends SQLiteOpenHelper {

	/**
	 * The schema: one row an annotation; type is an AnnotationType id, book and page its place,
	 * text the words it marks, note the reader's note, modified milliseconds since 1970.
	 */
	private static final String SCHEMA = "CREATE TABLE annotations (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " type TEXT NOT NULL, book TEXT NOT NULL, page TEXT NOT NULL, text TEXT, note TEXT,"
			+ " modified INTEGER NOT NULL)";
	private static final String[] COLUMNS = {"_id", "type", "book", "page", "text", "note", "modified"};

	public AnnotationDatabase(Context context, AppHolder project) {
		super(context, project.getPackageId() + ".annotations.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCHEMA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public AnnotationList getAnnotations() {
		AnnotationList annotations = new AnnotationList();
		// No selection and no order, so every annotation comes back in the order SQLite returns
		// them.
		try (Cursor cursor = getReadableDatabase().query("annotations", COLUMNS, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				// Columns are read by position and must keep the order of COLUMNS; book and page
				// are joined back into a "book.page" reference.
				annotations.add(new Annotation(cursor.getLong(0), AnnotationType.fromId(cursor.getString(1)),
						new Reference(cursor.getString(2) + "." + cursor.getString(3)), cursor.getString(4),
						cursor.getString(5), cursor.getLong(6)));
			}
		}
		// Each method closes the helper after its work; the next call reopens the database.
		close();
		return annotations;
	}

	public void deleteAnnotation(Annotation annotation) {
		// An id that is no longer stored matches no row and changes nothing.
		getWritableDatabase().delete("annotations", "_id = ?", new String[]{String.valueOf(annotation.getId())});
		close();
	}

	/**
	 * Sets the annotation's note and marks it modified now.
	 */
	public void updateNote(Annotation annotation, String note) {
		ContentValues values = new ContentValues();
		values.put("note", note);
		values.put("modified", System.currentTimeMillis());
		getWritableDatabase().update("annotations", values, "_id = ?", new String[]{String.valueOf(annotation.getId())});
		close();
	}
}
