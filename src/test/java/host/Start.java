/*
 * Drives an Activity under Robolectric from a script of call lines, read from the file named by
 * start.calls or else from standard input, and prints each line followed by what it caused. Each
 * line is split into words and then runs as a lifecycle verb, a click or back press, a wait, an
 * AIR function, a field assignment, a variable assignment, or a reflective call such as
 * Class.method arg ..., where resolve finds the receiver and invoke picks the first public method
 * whose parameters the words convert to. After each line, settle runs posted main-thread work,
 * moves the virtual clock forward, waits for background threads to go quiet, and report prints new
 * toasts, dialogs, notifications and started activities. The fields that remember what has already
 * been printed, together with the $ variables, last across all lines, and launch has to run before
 * any line because it sets the controller and the activity.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The start: the host's part of a game, no more. It launches an Activity under Robolectric and then
 * does what the game's engine does, one call line at a time (see README.md), printing what comes back.
 * Run it with ./run.sh, which passes the system properties start.activity and start.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {NativeGameShadow.class})
public class Start {
    // Used by the pause, resume, stop and destroy verbs.
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    // Created on the first air line and reused by every later one.
    private Object airContext;
    // How many toasts report has already seen; a change in the count means a new toast.
    private int toasts;
    // The last dialog printed, so that a dialog is printed only once.
    private Dialog shownDialog;
    // Compared by identity, so each posted Notification object is printed once, however many
    // reports see it.
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    // Maps a simple class name to its full name; an empty value marks a name that more than one
    // class shares. It is filled on the first lookup that Class.forName cannot answer.
    private final Map<String, String> simpleNames = new HashMap<>();
    // Script variables; the keys keep their leading "$".
    private final Map<String, Object> variables = new HashMap<>();

    // Runs the run test through JUnit so that Robolectric's runner sets up the Android
    // environment; the exit code is 0 only if it passed.
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch(System.getProperty("start.activity", "android.app.Activity"));
        String calls = System.getProperty("start.calls", "");
        // An empty property, which is the default, means the lines come from standard input.
        BufferedReader in = new BufferedReader(calls.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(calls));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped without being echoed.
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                runLine(line.trim());
            }
        }
    }

    /** Launches the activity (create, start, resume, visible) and prints what it showed. */
    public Activity launch(String activityClass) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityClass);
        System.out.println("start " + activityClass);
        // the order server's stand-in; it also serves the files of the project's folder
        variables.put("$orderServer", new standin.order.OrderServer(new File(".")).useAsProxy());
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        // Gives the startup 10 s of virtual time for delayed work.
        settle(10_000);
        return activity;
    }

    /** Runs one call line on the main thread, lets posted work run, and prints the results. */
    public void runLine(String line) {
        System.out.println("> " + line);
        try {
            List<String> words = split(line);
            String verb = words.get(0);
            List<String> args = words.subList(1, words.size());
            // Each line gets 10 s of virtual time unless it is a wait.
            long virtualMs = 10_000;
            switch (verb) {
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                case "stop": controller.stop(); break;
                // Destroy goes through pause and stop first, in the Android lifecycle order.
                case "destroy": controller.pause().stop().destroy(); break;
                case "back": back(); break;
                case "click": click(String.join(" ", args)); break;
                // The real sleep lets background threads progress, and the same number is then
                // used as settle's virtual time, e.g. "wait 3000" sleeps 3 s and lets main-thread
                // work due within 3 s run.
                case "wait": virtualMs = Long.parseLong(args.get(0)); Thread.sleep(virtualMs); break;
                case "air": air(args); break;
                default:
                    // Handles "$v.field = value": for "$s.count = 3" the text before the last dot
                    // resolves to the variable, and its public field count is set to the converted
                    // 3.
                    if (args.size() == 2 && args.get(0).equals("=") && verb.startsWith("$") && verb.contains(".")) {
                        int dot = verb.lastIndexOf('.');
                        Object target = resolve(verb.substring(0, dot))[0];
                        java.lang.reflect.Field field = target.getClass().getField(verb.substring(dot + 1));
                        field.set(target, convert(field.getType(), args.get(1)));
                    } else if (args.size() > 1 && args.get(0).equals("=") && verb.startsWith("$")) {
                        // Handles "$v = Class.method args"; a void method stores the NO_RESULT
                        // marker.
                        variables.put(verb, call(args.get(1), args.subList(2, args.size())));
                    } else {
                        call(verb, args);
                    }
            }
            // Reached only when the call succeeded; after an error, the posted work waits for the
            // next line's settle.
            settle(virtualMs);
        } catch (InvocationTargetException e) {
            System.out.println("error " + e.getCause());
            e.getCause().printStackTrace(System.out);
        } catch (Exception e) {
            System.out.println("error " + e);
        }
    }

    private Object call(String target, List<String> args) throws Exception {
        // The method name follows the last dot, so "a.b.Foo.bar" calls bar on what "a.b.Foo"
        // resolves to.
        int cut = target.lastIndexOf('.');
        if (cut < 0) {
            throw new IllegalArgumentException("a call is Class.method arg ...: " + target);
        }
        Object[] receiver = resolve(target.substring(0, cut));
        Object result = invoke(receiver[0], (Class<?>) receiver[1], target.substring(cut + 1), args);
        // A void method prints nothing, while a null return prints "-> null".
        if (result != NO_RESULT) {
            System.out.println("-> " + describe(result));
        }
        return result;
    }

    // Tells a void method apart from one that returned null.
    private static final Object NO_RESULT = new Object();

    /** Resolves "pkg.Class", "SimpleName", "@activity" and chains of no-argument calls on them. */
    private Object[] resolve(String expression) throws Exception {
        String[] parts = expression.split("\\.");
        // The activity, a variable and then class names are tried in that order, and any remaining
        // parts must be no-argument calls.
        if (parts[0].equals("@activity")) {
            return chain(activity, activity.getClass(), parts, 1);
        }
        if (variables.containsKey(parts[0])) {
            return chain(variables.get(parts[0]), variables.get(parts[0]).getClass(), parts, 1);
        }
        // The longest prefix is tried first: for "com.x.Foo.get()" the full text is skipped
        // because it holds "(", then "com.x.Foo" is found and get() is called on it statically.
        for (int end = parts.length; end > 0; end--) {
            String name = String.join(".", java.util.Arrays.copyOfRange(parts, 0, end));
            if (name.contains("(")) {
                continue;
            }
            Class<?> type = findClass(name);
            if (type != null) {
                // A null target limits invoke to static methods.
                return chain(null, type, parts, end);
            }
        }
        throw new ClassNotFoundException(expression);
    }

    private Object[] chain(Object target, Class<?> type, String[] parts, int from) throws Exception {
        for (int i = from; i < parts.length; i++) {
            if (!parts[i].endsWith("()")) {
                throw new IllegalArgumentException("only calls with no arguments can be chained: " + parts[i]);
            }
            target = invoke(target, type, parts[i].substring(0, parts[i].length() - 2), List.of());
            // The runtime class of each result becomes the type the next call is looked up on.
            type = target.getClass();
        }
        return new Object[]{target, type};
    }

    private Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The index is built on the first miss; if building it found nothing, it stays empty
            // and is tried again on the next miss.
            if (simpleNames.isEmpty()) {
                indexClasses();
            }
            String full = simpleNames.get(name);
            try {
                // An empty entry means the simple name is ambiguous and resolves to nothing.
                return full == null || full.isEmpty() ? null : Class.forName(full);
            } catch (ClassNotFoundException notThere) {
                return null;
            }
        }
    }

    /** Simple names of the project's classes, so that a call line may name a class without its package. */
    private void indexClasses() {
        // The path is relative to the working directory; classes whose names contain "$" (nested
        // or anonymous) are left out.
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString())
                    .filter(p -> p.endsWith(".class") && !p.contains("$"))
                    .forEach(p -> {
                        // Drops the six characters of ".class", e.g. "com/st/aam/AppHelper.class"
                        // becomes "com.st.aam.AppHelper".
                        String full = p.substring(0, p.length() - 6).replace(File.separatorChar, '.');
                        String simple = full.substring(full.lastIndexOf('.') + 1);
                        // A second class with the same simple name turns the entry into "", so
                        // neither is picked.
                        simpleNames.put(simple, simpleNames.containsKey(simple) ? "" : full);
                    });
        } catch (Exception e) {
            System.out.println("error reading target/classes: " + e);
        }
    }

    /** Calls the first method of that name whose parameters the words convert to. */
    private Object invoke(Object target, Class<?> type, String name, List<String> words) throws Exception {
        if (name.equals("new")) {
            // The first public constructor whose parameter count matches and whose parameters all
            // convert is used; if none matches, the search moves on to methods named "new" and
            // usually ends in NoSuchMethodException.
            for (java.lang.reflect.Constructor<?> constructor : type.getConstructors()) {
                Object[] values = constructor.getParameterCount() == words.size()
                        ? convertAll(constructor.getParameterTypes(), words) : null;
                if (values != null) {
                    return constructor.newInstance(values);
                }
            }
        }
        // getMethods includes inherited public methods in no fixed order, so when several
        // overloads accept the same words, which one runs is not fixed.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != words.size()
                    || (target == null && !Modifier.isStatic(method.getModifiers()))) {
                continue;
            }
            Object[] values = convertAll(method.getParameterTypes(), words);
            if (values != null) {
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
                return method.getReturnType() == void.class ? NO_RESULT : result;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + words.size() + " arguments " + words);
    }

    // A null result means some word did not fit its parameter type, which makes invoke try the
    // next candidate.
    private Object[] convertAll(Class<?>[] types, List<String> words) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            try {
                values[i] = convert(types[i], words.get(i));
            } catch (Exception e) {
                return null;
            }
        }
        return values;
    }

    private Object convert(Class<?> type, String word) throws Exception {
        // "null" stands for null only for reference parameters; for a primitive it falls through
        // and fails to parse.
        if (word.equals("null") && !type.isPrimitive()) {
            return null;
        }
        // "%pkg.Class.FIELD" reads a static field, e.g. "%android.view.View.VISIBLE" reads
        // View.VISIBLE.
        if (word.startsWith("%")) {
            int dot = word.lastIndexOf('.');
            return findClass(word.substring(1, dot)).getField(word.substring(dot + 1)).get(null);
        }
        if (variables.containsKey(word)) {
            // A variable of the wrong type rejects this overload instead of being passed along.
            if (!type.isInstance(variables.get(word))) {
                throw new IllegalArgumentException();
            }
            return variables.get(word);
        }
        if (word.equals("@activity")) {
            if (!type.isInstance(activity)) {
                throw new IllegalArgumentException();
            }
            return activity;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        }
        if (type == long.class || type == Long.class) {
            // Accepts a trailing L, so "5L" and "5" both give 5.
            return Long.parseLong(word.endsWith("L") ? word.substring(0, word.length() - 1) : word);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(word);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(word);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Strict, because Boolean.parseBoolean turns any other word into false.
            if (!word.equals("true") && !word.equals("false")) {
                throw new IllegalArgumentException();
            }
            return Boolean.parseBoolean(word);
        }
        // An Object parameter gets a Boolean for true or false and the word itself for anything
        // else.
        if (type == Object.class && (word.equals("true") || word.equals("false"))) {
            return Boolean.parseBoolean(word);
        }
        if (type == String.class || type == CharSequence.class || type == Object.class) {
            return word;
        }
        if (type == Map.class || type == HashMap.class) {
            // The top-level values are kept as opt returns them, so nested objects stay JSONObject
            // or JSONArray.
            return toMap(new JSONObject(word));
        }
        // Any word starting with "@" becomes a proxy that prints each callback of the interface.
        if (type.isInterface() && word.startsWith("@")) {
            return listener(type);
        }
        if (Modifier.isAbstract(type.getModifiers()) && word.startsWith("@")) {
            // An abstract parameter type gets the first nested class of GameListeners that extends
            // it, built with its no-argument constructor.
            for (Class<?> game : GameListeners.class.getDeclaredClasses()) {
                if (type.isAssignableFrom(game)) {
                    return game.getDeclaredConstructor().newInstance();
                }
            }
        }
        throw new IllegalArgumentException();
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** A listener that prints each callback it gets. */
    private static Object listener(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The proxy answers the Object methods itself, so using it as a key or printing it
                // does not show up as a callback.
                case "toString": return "listener " + type.getSimpleName();
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                default:
            }
            List<String> shown = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(describe(arg));
            }
            System.out.println("callback " + type.getSimpleName() + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            // A single Runnable argument is run right away, inside the callback.
            if (args != null && args.length == 1 && args[0] instanceof Runnable) {
                ((Runnable) args[0]).run(); // the host runs the work it is handed (e.g. on its GL thread)
            }
            Class<?> r = method.getReturnType();
            // Returns false, 0 or 0L for those primitive return types, because a handler that
            // returns null for a primitive return makes the proxy call throw; every other return
            // type gets null.
            return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    /** A value as text; an object that has no text of its own shows its getters and public fields. */
    static String describe(Object value) {
        if (value == null) {
            return "null";
        }
        try {
            // An object whose class overrides toString is shown that way.
            if (value.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
                return String.valueOf(value);
            }
            List<String> fields = new ArrayList<>();
            for (Method m : value.getClass().getMethods()) {
                String n = m.getName();
                // Counts as a getter: a public instance method with no parameters, not from
                // Object, named get or is followed by more letters, e.g. getId becomes "getId=…".
                if (m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class
                        && !Modifier.isStatic(m.getModifiers())
                        && (n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2)) {
                    fields.add(n + "=" + m.invoke(value));
                }
            }
            for (java.lang.reflect.Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    fields.add(f.getName() + "=" + f.get(value));
                }
            }
            // Sorting keeps the output the same from run to run, since getMethods has no fixed
            // order.
            java.util.Collections.sort(fields);
            return value.getClass().getSimpleName() + fields;
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /** The AIR runtime: makes the extension's context once, then calls the function registered under that name. */
    private void air(List<String> args) throws Exception {
        // The context is created with an empty type and attached to the activity once, on the
        // first air line.
        if (airContext == null) {
            Object extension = Class.forName("com.belsanex.cn.ganga.ane.GangaExtension").getDeclaredConstructor().newInstance();
            airContext = extension.getClass().getMethod("createContext", String.class).invoke(extension, "");
            airContext.getClass().getMethod("attach", Activity.class).invoke(airContext, activity);
        }
        Map<?, ?> functions = (Map<?, ?>) airContext.getClass().getMethod("getFunctions").invoke(airContext);
        // The first word names the function; each later word is passed as an FREObject made from
        // that word as a string.
        Object function = functions.get(args.get(0));
        if (function == null) {
            throw new NoSuchMethodException("no AIR function " + args.get(0));
        }
        Class<?> objectType = Class.forName("com.adobe.fre.FREObject");
        Object values = java.lang.reflect.Array.newInstance(objectType, args.size() - 1);
        for (int i = 1; i < args.size(); i++) {
            java.lang.reflect.Array.set(values, i - 1, objectType.getMethod("newObject", String.class).invoke(null, args.get(i)));
        }
        Class<?> functionType = Class.forName("com.adobe.fre.FREFunction");
        // Calls the first method that FREFunction reports, passing the context and the argument
        // array.
        Object result = functionType.getMethods()[0].invoke(function, airContext, values);
        System.out.println("-> " + describe(result));
    }

    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the back press before the activity does.
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            activity.onBackPressed();
        }
    }

    /** Clicks the view showing that text: in the showing dialog first, else in the activity. */
    private void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        // The dialog is searched first, so a view in the activity behind it with the same text is
        // not clicked.
        if (dialog != null && dialog.isShowing()) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new IllegalStateException("no view shows \"" + text + "\"");
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // The text must match exactly and the view must be shown; the search is depth-first and
        // returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = find(group.getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Runs what the call posted to the main thread, moving the clock on to delayed work (up to virtualMs),
     * and waits for background threads until nothing has happened for half a second; then prints the
     * toasts, dialogs and started activities that came of it.
     */
    private void settle(long virtualMs) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The virtual limit is counted from the current uptime; the real deadline stops the loop
        // after 20 s even if threads never go quiet.
        long until = SystemClock.uptimeMillis() + virtualMs;
        long realDeadline = System.currentTimeMillis() + 20_000;
        // Five quiet rounds of 100 ms in a row, which is half a second, end the loop.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < realDeadline; ) {
            main.idle();
            report();
            Duration next = main.getNextScheduledTaskTime();
            // A zero duration means nothing is scheduled. Otherwise the clock moves to the next
            // task if it is due within the limit: with 10000 ms allowed and a task due in 3000 ms,
            // idleFor moves about 3000 ms and the quiet count starts again.
            if (!next.isZero() && next.toMillis() <= until) {
                main.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
                quiet = 0;
                continue;
            }
            // Nothing is due in virtual time, so real time passes to let background threads work;
            // a round counts as quiet only if they posted nothing to the main looper.
            Thread.sleep(100);
            quiet = main.isIdle() ? quiet + 1 : 0;
        }
        // A last report after the loop catches anything the final round produced.
        report();
    }

    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        // alarms set on the wall clock go off once it has passed them; posted notifications are printed
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires due alarms one at a time, oldest first, and runs the main looper after each so
        // that its receiver's work happens before the next is checked.
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = shadowOf(alarms).peekNextScheduledAlarm()) != null
                && alarm.getTriggerAtMs() <= System.currentTimeMillis(); ) {
            shadowOf(alarms).fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // add returns false for a notification that has already been printed.
            if (notified.add(n)) {
                System.out.println("notification channel=" + n.getChannelId() + " title=" + shadowOf(n).getContentTitle()
                        + " text=" + shadowOf(n).getContentText());
            }
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, and only while it is showing.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            List<String> texts = new ArrayList<>();
            List<String> buttons = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts, buttons);
            System.out.println("dialog title=" + shadowOf(dialog).getTitle() + " texts=" + texts + " buttons=" + buttons);
        }
        // Empties the queue of started activities, printing each intent and its extras.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("intent " + intent + (intent.getExtras() == null ? "" : " extras=" + intent.getExtras()));
        }
    }

    private static void collect(View view, List<String> texts, List<String> buttons) {
        // A view that is not shown is skipped along with its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            (view instanceof Button || view.isClickable() ? buttons : texts).add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, buttons);
            }
        }
    }

    /** Splits a call line into words: "quoted text" is one word, and so is a {...} or [...] JSON value. */
    static List<String> split(String line) {
        // For example, $a = Foo.bar "two words" {"k":[1,2]} gives $a, =, Foo.bar, two words and
        // {"k":[1,2]}. A quote that is never closed runs to the end of the line.
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            int end;
            if (c == '"') {
                end = line.indexOf('"', i + 1);
                if (end < 0) {
                    end = line.length();
                }
                // The quotes are dropped, and a quoted word cannot itself contain a quote.
                words.add(line.substring(i + 1, end));
                i = end + 1;
                continue;
            }
            if (c == '{' || c == '[') {
                // The JSON value ends at its matching closing bracket, so spaces inside it stay in
                // the one word.
                end = closing(line, i);
            } else {
                end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
            }
            words.add(line.substring(i, end));
            i = end;
        }
        return words;
    }

    private static int closing(String line, int start) {
        // Brackets are counted only outside JSON strings, and a quote after a backslash does not
        // end a string. The result is the index after the matching bracket, or the line's length
        // if the value never closes.
        int depth = 0;
        boolean quoted = false;
        for (int i = start; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && line.charAt(i - 1) != '\\') {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ']') && --depth == 0) {
                return i + 1;
            }
        }
        return line.length();
    }
}
