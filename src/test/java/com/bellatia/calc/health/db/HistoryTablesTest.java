/*
 * Tests the history tables through reflection, because the tables give the same operations
 * different names and their row classes share no type. Before each test, setUp clears the static
 * instance field of DatabaseHelper and of every table, so new singletons are built on the test's
 * own application database. fill sets every public field from a tag, and assertSameFields compares
 * those fields back. checkTable runs one save, read, update and delete sequence through a
 * per-table Ops adapter, the calc table has its own test, and a last test runs an upgrade on an
 * in-memory database.
 */
package com.bellatia.calc.health.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.libjee.utils.PApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PApplication.class)
public class HistoryTablesTest {

    /**
     * Every row class is nested in its table, which setUp reaches through getEnclosingClass; all
     * eight go through the parcel test, but CalcHistoryRow is left out of checkTable.
     */
    private static final Class<?>[] ROWS = {
            CalcHistoryTable.CalcHistoryRow.class, DiscountHistoryTable.DiscountHistoryRow.class,
            FuelHistoryTable.FuelHistoryRow.class, HealthHistoryTable.HealthHistoryRow.class,
            InterestHistoryTable.InterestHistoryRow.class, LoanHistoryTable.LoanHistoryRow.class,
            TipHistoryTable.TipHistoryRow.class, VatHistoryTable.VatHistoryRow.class};

    /**
     * Set in setUp; the Ops adapters read it when their methods run, not when they are built.
     */
    private Context app;

    /** The calls a history table's callers make, under the names each table gives them. */
    private abstract static class Ops<R> {
        /**
         * table is the class whose singleton checkTable resets, and row is the class fill
         * instantiates. Each subclass maps one table's own method names onto these calls, and
         * checkTable expects list to put the newest row first and get to return null for a deleted
         * id.
         */
        final Class<?> table;
        final Class<R> row;

        Ops(Class<?> table, Class<R> row) {
            this.table = table;
            this.row = row;
        }

        abstract boolean exists(R r);
        abstract void insert(R r);
        abstract void update(R r);
        abstract void delete(int id);
        abstract void deleteAll();
        abstract R get(int id);
        abstract ArrayList list();
        abstract int count();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons outlive a test; each test starts on its own application's database.
        fresh(DatabaseHelper.class);
        for (Class<?> row : ROWS) {
            // getEnclosingClass turns each row class into its table, so no second array of tables
            // is needed.
            fresh(row.getEnclosingClass());
        }
    }

    private static void fresh(Class<?> cls) throws Exception {
        // Throws NoSuchFieldException if a class names its singleton field otherwise; setting it
        // to null makes the next getInstance build a new object instead of reusing the earlier
        // one.
        Field f = cls.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        // getFields includes inherited public fields; static ones such as CREATOR are dropped, so
        // only row data is filled and compared.
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                out.add(f);
            }
        }
        return out;
    }

    /** Every public field set: strings to their name plus tag, enums and booleans by the tag. */
    private static <R> R fill(Class<R> cls, int tag) throws Exception {
        // Fields of other types keep their constructor values, so id stays as constructed until
        // insert sets it; for example, tag 2 gives memo "memo2", false for booleans and the third
        // constant of a three-value enum.
        R r = cls.getConstructor().newInstance();
        for (Field f : fields(cls)) {
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(r, f.getName() + tag);
            } else if (t.isEnum()) {
                Object[] values = t.getEnumConstants();
                f.set(r, values[tag % values.length]);
            } else if (t == boolean.class) {
                f.set(r, tag % 2 == 1);
            }
        }
        return r;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : fields(expected.getClass())) {
            // Compares with equals and names the class and field in the message; only fields of
            // expected's class are read, so both objects must be of that class.
            assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
        }
    }

    private static int id(Object row) throws Exception {
        // Read by name through reflection, because the row classes share no type that declares id.
        return row.getClass().getField("id").getInt(row);
    }

    private static String date(Object row) throws Exception {
        return (String) row.getClass().getField("date").get(row);
    }

    @Test
    public void everyRowSurvivesAParcel() throws Exception {
        for (Class<?> cls : ROWS) {
            Object r = fill(cls, 1);
            // fill leaves ints alone, so a nonzero id is set to show that the int also passes
            // through the parcel.
            cls.getField("id").setInt(r, 7);
            Parcel p = Parcel.obtain();
            ((Parcelable) r).writeToParcel(p, 0);
            p.setDataPosition(0);
            Object back = ((Parcelable.Creator<?>) cls.getField("CREATOR").get(null)).createFromParcel(p);
            assertSameFields(r, back);
            // Nothing left unread means the creator consumed exactly what writeToParcel wrote;
            // with the field comparison, this catches a field that is written but not read.
            assertEquals(cls.getSimpleName(), 0, p.dataAvail());
            p.recycle();
        }
    }

    /**
     * Saves two rows, reads them back through a fresh cache, edits one, deletes one, then all.
     */
    private <R> void checkTable(Ops<R> ops) throws Exception {
        // Needs public id, date and memo fields on the row; ids start at 1 because each test's
        // database begins empty.
        R a = fill(ops.row, 1);
        R b = fill(ops.row, 2);
        assertFalse(ops.exists(a));
        ops.insert(a);
        ops.insert(b);
        // The database assigns the ids and writes them back onto the rows that were passed in.
        assertEquals(1, id(a));
        assertEquals(2, id(b));
        // Insert replaced the "date2" that fill set with a timestamp in year-month-day
        // hours:minutes:seconds form.
        assertTrue(date(b).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A new tag-1 row has id 0 and date "date1" yet still matches a, so exists ignores id and
        // date; tag 3 differs in every string field.
        assertTrue(ops.exists(fill(ops.row, 1)));
        assertFalse(ops.exists(fill(ops.row, 3)));

        ops.row.getField("memo").set(a, "edited");
        ops.update(a);
        // Resetting the singleton before reading sends count, list and get through a new table
        // object, so the edit must have reached the database.
        fresh(ops.table);
        assertEquals(2, ops.count());
        // The newest row comes first in the list.
        assertEquals(2, id(ops.list().get(0)));
        assertSameFields(a, ops.get(1));
        assertSameFields(b, ops.get(2));

        ops.delete(2);
        fresh(ops.table);
        assertNull(ops.get(2));
        assertEquals(1, ops.count());
        ops.deleteAll();
        assertEquals(0, ops.count());
        // Counting again after a reset shows that deleteAll emptied the stored table, not only the
        // object in use.
        fresh(ops.table);
        assertEquals(0, ops.count());
    }

    /**
     * Each adapter binds the uniform calls to its table's own names, for example insertRow and
     * clearAll for discounts, isExist and getItem for tips, and hasRow for health.
     */
    @Test
    public void historyTablesSaveReadUpdateAndDelete() throws Exception {
        checkTable(new Ops<DiscountHistoryTable.DiscountHistoryRow>(DiscountHistoryTable.class, DiscountHistoryTable.DiscountHistoryRow.class) {
            boolean exists(DiscountHistoryTable.DiscountHistoryRow r) { return DiscountHistoryTable.exists(app, r); }
            void insert(DiscountHistoryTable.DiscountHistoryRow r) { DiscountHistoryTable.getInstance(app).insertRow(app, r); }
            void update(DiscountHistoryTable.DiscountHistoryRow r) { DiscountHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { DiscountHistoryTable.getInstance(app).deleteRow(app, id); }
            void deleteAll() { DiscountHistoryTable.getInstance(app).clearAll(app); }
            DiscountHistoryTable.DiscountHistoryRow get(int id) { return DiscountHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return DiscountHistoryTable.getInstance(app).getList(); }
            int count() { return DiscountHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<FuelHistoryTable.FuelHistoryRow>(FuelHistoryTable.class, FuelHistoryTable.FuelHistoryRow.class) {
            boolean exists(FuelHistoryTable.FuelHistoryRow r) { return FuelHistoryTable.exists(app, r); }
            void insert(FuelHistoryTable.FuelHistoryRow r) { FuelHistoryTable.getInstance(app).insert(app, r); }
            void update(FuelHistoryTable.FuelHistoryRow r) { FuelHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { FuelHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { FuelHistoryTable.getInstance(app).deleteAll(app); }
            FuelHistoryTable.FuelHistoryRow get(int id) { return FuelHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return FuelHistoryTable.getInstance(app).getRows(); }
            int count() { return FuelHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<HealthHistoryTable.HealthHistoryRow>(HealthHistoryTable.class, HealthHistoryTable.HealthHistoryRow.class) {
            boolean exists(HealthHistoryTable.HealthHistoryRow r) { return HealthHistoryTable.hasRow(app, r); }
            void insert(HealthHistoryTable.HealthHistoryRow r) { HealthHistoryTable.getInstance(app).insert(app, r); }
            void update(HealthHistoryTable.HealthHistoryRow r) { HealthHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { HealthHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { HealthHistoryTable.getInstance(app).deleteAll(app); }
            HealthHistoryTable.HealthHistoryRow get(int id) { return HealthHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return HealthHistoryTable.getInstance(app).getRows(); }
            int count() { return HealthHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<InterestHistoryTable.InterestHistoryRow>(InterestHistoryTable.class, InterestHistoryTable.InterestHistoryRow.class) {
            boolean exists(InterestHistoryTable.InterestHistoryRow r) { return InterestHistoryTable.exists(app, r); }
            void insert(InterestHistoryTable.InterestHistoryRow r) { InterestHistoryTable.getInstance(app).insert(app, r); }
            void update(InterestHistoryTable.InterestHistoryRow r) { InterestHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { InterestHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { InterestHistoryTable.getInstance(app).deleteAll(app); }
            InterestHistoryTable.InterestHistoryRow get(int id) { return InterestHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return InterestHistoryTable.getInstance(app).getRows(); }
            int count() { return InterestHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<LoanHistoryTable.LoanHistoryRow>(LoanHistoryTable.class, LoanHistoryTable.LoanHistoryRow.class) {
            boolean exists(LoanHistoryTable.LoanHistoryRow r) { return LoanHistoryTable.exists(app, r); }
            void insert(LoanHistoryTable.LoanHistoryRow r) { LoanHistoryTable.getInstance(app).insert(app, r); }
            void update(LoanHistoryTable.LoanHistoryRow r) { LoanHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { LoanHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { LoanHistoryTable.getInstance(app).deleteAll(app); }
            LoanHistoryTable.LoanHistoryRow get(int id) { return LoanHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return LoanHistoryTable.getInstance(app).getRows(); }
            int count() { return LoanHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<TipHistoryTable.TipHistoryRow>(TipHistoryTable.class, TipHistoryTable.TipHistoryRow.class) {
            boolean exists(TipHistoryTable.TipHistoryRow r) { return TipHistoryTable.isExist(app, r); }
            void insert(TipHistoryTable.TipHistoryRow r) { TipHistoryTable.getInstance(app).insert(app, r); }
            void update(TipHistoryTable.TipHistoryRow r) { TipHistoryTable.getInstance(app).update(app, r); }
            void delete(int id) { TipHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { TipHistoryTable.getInstance(app).deleteAll(app); }
            TipHistoryTable.TipHistoryRow get(int id) { return TipHistoryTable.getInstance(app).getItem(id); }
            ArrayList list() { return TipHistoryTable.getInstance(app).getList(); }
            int count() { return TipHistoryTable.getInstance(app).getCount(app); }
        });
        checkTable(new Ops<VatHistoryTable.VatHistoryRow>(VatHistoryTable.class, VatHistoryTable.VatHistoryRow.class) {
            boolean exists(VatHistoryTable.VatHistoryRow r) { return VatHistoryTable.exists(app, r); }
            void insert(VatHistoryTable.VatHistoryRow r) { VatHistoryTable.getInstance(app).insert(app, r); }
            void update(VatHistoryTable.VatHistoryRow r) { VatHistoryTable.getInstance(app).updateRow(app, r); }
            void delete(int id) { VatHistoryTable.getInstance(app).delete(app, id); }
            void deleteAll() { VatHistoryTable.getInstance(app).deleteAll(app); }
            VatHistoryTable.VatHistoryRow get(int id) { return VatHistoryTable.getInstance(app).getRow(id); }
            ArrayList list() { return VatHistoryTable.getInstance(app).getList(); }
            int count() { return VatHistoryTable.getInstance(app).getCount(app); }
        });
    }

    /**
     * CalcHistoryTable is checked apart from checkTable because it is read through getLastRow and
     * getList, with no lookup by id.
     */
    @Test
    public void calcHistorySavesReadsAndDeletes() throws Exception {
        CalcHistoryTable table = CalcHistoryTable.getInstance(app);
        // An empty table gives null for the last row.
        assertNull(table.getLastRow(app));
        CalcHistoryTable.CalcHistoryRow a = fill(CalcHistoryTable.CalcHistoryRow.class, 1);
        CalcHistoryTable.CalcHistoryRow b = fill(CalcHistoryTable.CalcHistoryRow.class, 2);
        table.insert(app, a);
        table.insert(app, b);

        fresh(CalcHistoryTable.class);
        table = CalcHistoryTable.getInstance(app);
        assertEquals(2, table.getCount(app));
        // After a reset the last row is b, the later insert, and a is second in the list, so both
        // reads are newest first.
        assertSameFields(b, table.getLastRow(app));
        assertSameFields(a, table.getList().get(1));

        table.delete(app, 2);
        // Deleting id 2 makes a the last row again, without any reset.
        assertSameFields(a, table.getLastRow(app));
        table.deleteAll(app);
        fresh(CalcHistoryTable.class);
        assertNull(CalcHistoryTable.getInstance(app).getLastRow(app));
        assertEquals(0, CalcHistoryTable.getInstance(app).getCount(app));
    }

    @Test
    public void anUpgradeFromVersionThreeGivesEveryHistoryTableItsDateColumn() {
        // SQLiteDatabase.create(null) opens a database in memory, so the helper's own database
        // file is not touched.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Only these two tables exist before the upgrade, each holding just id, so onUpgrade must
        // add the date column to them and create the other tables.
        db.execSQL("CREATE TABLE InterestHistory (id INT PRIMARY KEY)");
        db.execSQL("CREATE TABLE LoanHistory (id INT PRIMARY KEY)");
        DatabaseHelper.getInstance(app).onUpgrade(db, 3, 10);
        for (String table : new String[] {"InterestHistory", "LoanHistory", "DiscountHistory", "HealthHistory", "TipHistory", "VatHistory", "FuelHistory"}) {
            // Querying a missing table or column throws, so these queries are the check; each
            // cursor is closed straight away.
            db.query(table, new String[] {"date"}, null, null, null, null, null).close();
        }
        db.close();
    }
}
