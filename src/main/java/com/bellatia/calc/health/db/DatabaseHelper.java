/*
 * Creates and migrates the app's SQLite database file "calc.db" at schema version 10, and gives
 * out writable databases from one shared helper. Callers such as ShoppingHistoryTable call
 * getInstance once with a Context, then call openDatabase and closeDatabase around each access
 * while synchronized on the helper. onCreate builds every table directly in its newest column
 * layout, while onUpgrade moves an old database forward one version step at a time. Both paths
 * rely on CREATE TABLE IF NOT EXISTS and catch SQLException, so a failing statement is printed and
 * skipped and the other statements still run.
 */
package com.bellatia.calc.health.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellatia.calc.health.log.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag, used here only for the version message in onUpgrade.
     */
    private final String tag = "DBHelper";

    /**
     * Set lazily by getInstance; until it is set, openDatabase returns null and closeDatabase
     * throws NullPointerException.
     */
    private static DatabaseHelper instance = null;

    /**
     * The Context is used only on the first call, which creates the helper; later calls return the
     * same object and ignore their argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }


    private DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate when the file does not exist yet and onUpgrade when the
        // stored version is below 10, so each new version number needs a matching oldVersion block
        // in onUpgrade and matching columns in onCreate.
        super(context, "calc.db", null, 10);
    }

    /**
     * Returns the helper's writable database. On an SQLException it closes the helper and tries
     * once more. It returns null when that retry also fails or when getInstance was never called,
     * so callers must check for null.
     */
    public static SQLiteDatabase openDatabase() {
        if (instance != null) {
            try {
                return instance.getWritableDatabase();
            } catch (SQLException e) {
                try {
                    instance.close();
                    return instance.getWritableDatabase();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void closeDatabase() {
        instance.close();
    }

    /**
     * Runs only for a new database file. Each table is built with every column that onUpgrade
     * would otherwise add over time, so a new install needs no ALTER TABLE.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // All CREATE statements run in one transaction. Each statement's SQLException is caught,
        // so the transaction is still marked successful and committed even when one table could
        // not be created.
        db.beginTransaction();
        try {
            // id is declared INT PRIMARY KEY, not INTEGER PRIMARY KEY, so SQLite does not make it
            // a rowid alias and does not assign it automatically; callers supply ids themselves,
            // as ShoppingHistoryTable does with getMaxId plus one.
            db.execSQL("CREATE TABLE IF NOT EXISTS CalcHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "formula TEXT,"
                    + "result TEXT,"
                    + "info TEXT)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // InterestHistory is created only here and never in onUpgrade, so older databases get
            // its memo and date columns only through the ALTER TABLE steps for versions 4 and 10.
            db.execSQL("CREATE TABLE IF NOT EXISTS InterestHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "savings_type TEXT,"
                    + "interest_type TEXT,"
                    + "calc_type TEXT,"
                    + "amount TEXT,"
                    + "period TEXT,"
                    + "int_rate TEXT,"
                    + "tax_rate TEXT,"
                    + "ignore_first_month INT DEFAULT '0',"
                    + "amount2 TEXT,"
                    + "expected_deposit TEXT,"
                    + "total_principal TEXT,"
                    + "pretax_interest TEXT,"
                    + "taxes TEXT,"
                    + "aftertax_interest TEXT,"
                    + "total_savings TEXT,"
                    + "apr TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The other tables use the same helper methods that onUpgrade calls, so a new install and
        // an upgraded database share one definition of each table.
        createDdayTable(db);
        createDdayWidgetTable(db);
        createLoanHistoryTable(db);
        createDiscountHistoryTable(db);
        createHealthHistoryTable(db);
        createTipHistoryTable(db);
        createVatHistoryTable(db);
        createFuelHistoryTable(db);
        createShoppingTables(db);

        // Without this call, endTransaction would roll back every table created above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Each block tests only oldVersion, so an old database runs every later block in order. For
     * example, a version 5 database runs the blocks for 6, 7, 8, 9 and 10: it creates VatHistory,
     * FuelHistory, DdayWidget and the shopping tables, then adds the new columns. Tables must be
     * created in an earlier block than any ALTER that touches them.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(tag, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);

        // db version 1 -> 2
        if (oldVersion < 2) {
            // createDdayTable already includes the columns that the version 8 step adds. For
            // databases that start here, those ALTERs throw later and are caught.
            createDdayTable(db);
        }

        // db version 2 -> 3
        if (oldVersion < 3) {
            // LoanHistory is created with memo and date already present, so for databases starting
            // below 3 the LoanHistory ALTERs at versions 4 and 10 throw a duplicate column error,
            // and the catch absorbs it.
            createLoanHistoryTable(db);
        }

        // db version 3 -> 4
        if (oldVersion < 4) {
            if (oldVersion < 4) {
                try {
                    // Each ALTER has its own try, so a failure on InterestHistory does not stop
                    // memo from being added to LoanHistory.
                    db.execSQL("ALTER TABLE InterestHistory "
                            + "ADD COLUMN memo TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 4) {
                try {
                    db.execSQL("ALTER TABLE LoanHistory "
                            + "ADD COLUMN memo TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Runs after the ALTERs; this CREATE already includes memo, both discount unit columns
            // and date.
            createDiscountHistoryTable(db);
        }

        // db version 4 -> 5
        if (oldVersion < 5) {
            // When both tables are created at this step they already have memo and date, so their
            // version 10 ALTERs throw inside their own try blocks and have no effect.
            createTipHistoryTable(db);
            createHealthHistoryTable(db);
        }

        // db version 5 -> 6
        if (oldVersion < 6) {
            createVatHistoryTable(db);
        }

        // db version 6 -> 7
        if (oldVersion < 7) {
            createFuelHistoryTable(db);

            if (oldVersion < 7) {
                try {
                    // Both ALTERs share one try. If discount_unit already exists, for example
                    // because createDiscountHistoryTable ran at the version 4 step in this same
                    // upgrade, the first statement throws and the second is skipped; that table
                    // already has both columns. DEFAULT 'p' gives existing rows the same value
                    // that newly created tables use.
                    db.execSQL("ALTER TABLE DiscountHistory "
                            + "ADD COLUMN discount_unit TEXT DEFAULT 'p'");
                    db.execSQL("ALTER TABLE DiscountHistory "
                            + "ADD COLUMN extra_discount_unit TEXT DEFAULT 'p'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // db version 7 -> 8
        if (oldVersion < 8) {
            if (oldVersion < 8) {
                try {
                    // The four Dday ALTERs share one try. Trace from version 1: the version 2 step
                    // creates Dday with all four columns, so adding widget_color throws a
                    // duplicate column error and the other three are skipped, leaving the table as
                    // created. When Dday lacks these columns, all four run in order.
                    db.execSQL("ALTER TABLE Dday "
                            + "ADD COLUMN widget_color INT");
                    // TextAlign does not override toString, so this is the constant's name.
                    // Existing rows get the same text_align default that createDdayTable uses;
                    // renaming the constant changes the default for future tables only, not the
                    // values already stored.
                    db.execSQL("ALTER TABLE Dday "
                            + "ADD COLUMN text_align TEXT DEFAULT '" + TextAlign.RIGHT_BOTTOM.toString() + "'");
                    db.execSQL("ALTER TABLE Dday "
                            + "ADD COLUMN text_color INT DEFAULT -1");
                    db.execSQL("ALTER TABLE Dday "
                            + "ADD COLUMN text_shadow_color INT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            createDdayWidgetTable(db);
        }

        // db version 8 -> 9
        if (oldVersion < 9) {
            createShoppingTables(db);
        }

        // db version 9 -> 10
        if (oldVersion < 10) {
            if (oldVersion < 10) {
                try {
                    // Each table's date column is added in a separate try. A table that already
                    // has date, because an earlier step of this upgrade created it, throws and is
                    // skipped without blocking the tables after it.
                    db.execSQL("ALTER TABLE InterestHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE DiscountHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE LoanHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE HealthHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE TipHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE VatHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE FuelHistory "
                            + "ADD COLUMN date TEXT");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A new install gets Dday's columns only from this CREATE, while a database that already had
     * Dday gets later columns only from the version 8 ALTERs. Adding a column therefore needs
     * both.
     */
    private static void createDdayTable(SQLiteDatabase db) {
        try {
            // The text_align and text_color defaults match those in the version 8 ALTERs, so rows
            // read the same whichever path built the table.
            db.execSQL("CREATE TABLE IF NOT EXISTS Dday"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "image TEXT,"
                    + "day_type INT,"
                    + "memo TEXT,"
                    + "date INT,"
                    + "target_date INT,"
                    + "plus_day INT,"
                    + "minus_day INT,"
                    + "widget_color INT,"
                    + "text_align TEXT DEFAULT '" + TextAlign.RIGHT_BOTTOM.toString() + "',"
                    + "text_color INT DEFAULT -1,"
                    + "text_shadow_color INT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * widget_id is the primary key, so each widget id maps to at most one dday_id, and inserting
     * the same widget id twice fails instead of adding a second mapping.
     */
    private static void createDdayWidgetTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS DdayWidget"
                    + " ("
                    + "widget_id INT PRIMARY KEY,"
                    + "dday_id INT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The column set includes memo and date, the same columns the version 4 and 10 steps add to an
     * existing LoanHistory.
     */
    private static void createLoanHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS LoanHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "savings_type TEXT,"
                    + "grace_period TEXT,"
                    + "principal TEXT,"
                    + "period TEXT,"
                    + "int_rate TEXT,"
                    + "monthly_payment TEXT,"
                    + "total_payment TEXT,"
                    + "monthly_interest TEXT,"
                    + "total_interest TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * discount_unit and extra_discount_unit default to 'p', as in the version 7 ALTERs, so an
     * insert that leaves them out stores the same value on either path.
     */
    private static void createDiscountHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS DiscountHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "calc_type TEXT,"
                    + "principal TEXT,"
                    + "tax_rate TEXT,"
                    + "rate TEXT,"
                    + "discount_unit TEXT DEFAULT 'p',"
                    + "extra_rate TEXT,"
                    + "extra_discount_unit TEXT DEFAULT 'p',"
                    + "minus_amount TEXT,"
                    + "extra_minus_amount TEXT,"
                    + "final_amount TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each measurement and its unit are separate TEXT columns, so the table stores whatever text
     * the caller writes and does no numeric checking.
     */
    private static void createHealthHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS HealthHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "age TEXT,"
                    + "gender TEXT,"
                    + "height TEXT,"
                    + "height_unit TEXT,"
                    + "weight TEXT,"
                    + "weight_unit TEXT,"
                    + "waist TEXT,"
                    + "waist_unit TEXT,"
                    + "neck TEXT,"
                    + "neck_unit TEXT,"
                    + "hip TEXT,"
                    + "hip_unit TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void createTipHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS TipHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "bill_amount TEXT,"
                    + "tip_percent TEXT,"
                    + "sales_tax TEXT,"
                    + "num_people TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void createVatHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS VatHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "vat_rate TEXT,"
                    + "gross_amount TEXT,"
                    + "net_amount TEXT,"
                    + "vat_amount TEXT,"
                    + "vat_unit_type TEXT,"
                    + "vat_round_type TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void createFuelHistoryTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS FuelHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "calc_type TEXT,"
                    + "fuel_unit TEXT,"
                    + "fuel_amount TEXT,"
                    + "fuel_distance TEXT,"
                    + "fuel_economy TEXT,"
                    + "fuel_price TEXT,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * IF NOT EXISTS lets this run from both onCreate and the version 9 step without error when a
     * table is already present.
     */
    private static void createShoppingTables(SQLiteDatabase db) {
        try {
            // Both CREATE statements share one try, so if ShoppingHistory's CREATE throws,
            // ShoppingDetail is never attempted.
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingHistory"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "memo TEXT,"
                    + "date TEXT"
                    + ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS ShoppingDetail"
                    + " ("
                    + "id INT PRIMARY KEY,"
                    + "sel INT,"
                    + "name TEXT,"
                    + "cost TEXT,"
                    + "pid INT"
                    + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
