package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * encrypted and cache are read with the same index. Until resolution, a slot of encrypted holds a
 * String, and the matching entry of cache holds the text to resolve. After resolution, the slot
 * holds the Class, Field or Method.
 */
public class ReflectionCache {

    private static final Object[] encrypted;

    private static final String[] cache;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        encrypted = new Object[1 << 18];
        cache = new String[1 << 18];
        encodedStrings = new String[1 << 16];
        decodedStrings = new String[1 << 16];
    }

    // Decodes the obfuscated string at the index packed into the descriptor, caches it
    // and returns that index.
    private static int decodeString(long descriptor, long seed) {

        // Seed flips the low bits of descriptor, and its low 16 bits also flip the top 16. For
        // example, seed 1 gives the mask 0x0001000000000001.
        long x = descriptor ^ ((seed << 48) | seed);
        // The unsigned shift keeps h in 0..262143, but it must still be below both array lengths.
        int h = (int) (x >>> 46);
        if (cache[h] != null) return h;
        Object e = encrypted[h];
        // An entry that is not a String is never cached, so this check runs on every call and the
        // caller finds null at cache[h].
        if (!(e instanceof String)) return h;

        // Bits 42..47 of x give y in 0..63. Its top two bits are the lowest two of h, and 63 falls
        // to the default.
        int y = (int) (x >>> 42) & 0x3F;
        int shift;

        switch (y) {
            case 0:
                shift = 56;
                break;
            case 1:
                shift = 50;
                break;
            case 2:
                shift = 29;
                break;
            case 3:
                shift = 63;
                break;
            case 4:
                shift = 9;
                break;
            case 5:
                shift = 25;
                break;
            case 6:
                shift = 35;
                break;
            case 7:
                shift = 2;
                break;
            case 8:
                shift = 38;
                break;
            case 9:
                shift = 47;
                break;
            case 10:
                shift = 28;
                break;
            case 11:
                shift = 53;
                break;
            case 12:
                shift = 39;
                break;
            case 13:
                shift = 18;
                break;
            case 14:
                shift = 43;
                break;
            case 15:
                shift = 0;
                break;
            case 16:
                shift = 20;
                break;
            case 17:
                shift = 55;
                break;
            case 18:
                shift = 32;
                break;
            case 19:
                shift = 12;
                break;
            case 20:
                shift = 22;
                break;
            case 21:
                shift = 57;
                break;
            case 22:
                shift = 19;
                break;
            case 23:
                shift = 16;
                break;
            case 24:
                shift = 10;
                break;
            case 25:
                shift = 4;
                break;
            case 26:
                shift = 54;
                break;
            case 27:
                shift = 44;
                break;
            case 28:
                shift = 62;
                break;
            case 29:
                shift = 49;
                break;
            case 30:
                shift = 31;
                break;
            case 31:
                shift = 23;
                break;
            case 32:
                shift = 58;
                break;
            case 33:
                shift = 5;
                break;
            case 34:
                shift = 24;
                break;
            case 35:
                shift = 51;
                break;
            case 36:
                shift = 46;
                break;
            case 37:
                shift = 30;
                break;
            case 38:
                shift = 36;
                break;
            case 39:
                shift = 26;
                break;
            case 40:
                shift = 41;
                break;
            case 41:
                shift = 13;
                break;
            case 42:
                shift = 14;
                break;
            case 43:
                shift = 6;
                break;
            case 44:
                shift = 40;
                break;
            case 45:
                shift = 48;
                break;
            case 46:
                shift = 7;
                break;
            case 47:
                shift = 34;
                break;
            case 48:
                shift = 37;
                break;
            case 49:
                shift = 42;
                break;
            case 50:
                shift = 59;
                break;
            case 51:
                shift = 1;
                break;
            case 52:
                shift = 61;
                break;
            case 53:
                shift = 52;
                break;
            case 54:
                shift = 60;
                break;
            case 55:
                shift = 33;
                break;
            case 56:
                shift = 15;
                break;
            case 57:
                shift = 21;
                break;
            case 58:
                shift = 17;
                break;
            case 59:
                shift = 11;
                break;
            case 60:
                shift = 8;
                break;
            case 61:
                shift = 45;
                break;
            case 62:
                shift = 3;
                break;
            default:
                shift = 27;
        }

        int[] keys = new int[6];
        for (int i = 0; i < 6; i++) {
            // Six 7-bit fields come from bits 35..0, first key highest, and each is reduced by
            // shift modulo 128. For example, field 5 with shift 9 gives -4, then 124. Bits 36..41
            // of x are never read.
            int key = ((int) (x >>> (7 * (5 - i)))) & 0x7F;
            key -= shift;
            if (key < 0) {
                key += 0x80;
            }
            keys[i] = key;
        }

        // The copy leaves the stored entry untouched. An empty string is cached as empty.
        char[] tmp = ((String) e).toCharArray();
        for (int i = 0; i < tmp.length; i++) {
            int key = keys[i % keys.length];
            // A key of 0, which happens when a field equals shift, ends decoding there, so every
            // later char keeps its stored value.
            if (key == 0) break;
            // Keys repeat every six chars and are below 128, so only the low 7 bits of each char
            // are changed.
            tmp[i] ^= key;
        }

        cache[h] = new String(tmp);

        return h;
    }


    private static Class loadClass(long hash1, long hash2) {
        Class klass;
        int idx = ReflectionCache.decodeString(hash1, hash2);
        Object element = encrypted[idx];

        try {
            // The first lookup of a slot replaces its String with the loaded class, so
            // Class.forName runs only once for each slot.
            if (element instanceof String) {
                klass = Class.forName(cache[idx]);
                encrypted[idx] = klass;
                return klass;
            }
        } catch(Exception err2) {
            // Only the message text of the cause is kept, not the cause itself.
            throw new RuntimeException(err2.toString());
        }
        // Anything in the slot that is neither a String nor a Class fails this cast.
        klass = (Class) element;
        return klass;
    }


    /**
     * Matches only fields declared directly on the class, with the exact name and exact type; a
     * field of a subtype or supertype is not a match. Returns null when none matches.
     */
    private static Field findField(Class klass, String field_name, Class field_type) {
        Field fields[] = klass.getDeclaredFields();
        Field field = null;
        int len = fields.length;
        for (int key = 0; key < len; key++) {
            field = fields[key];
            if (field.getName().equals(field_name)) {
                if (field.getType() == field_type) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Searches the class and then its superinterfaces, depth first. The first match found is
     * returned, otherwise null.
     */
    private static Field findFieldInInterfaces(Class klass, String name, Class type) {
        Field field = findField(klass, name, type);

        if (field != null) {
            return field;
        }

        Class[] interfaces = klass.getInterfaces();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                Field field1 = findFieldInInterfaces(interfaces[i], name, type);

                if (field1 != null) {
                    return field1;
                }
            }
        }

        return null;
    }

    public static Field getField(long hash1, long hash2) {
        int idx = ReflectionCache.decodeString(hash1, hash2);
        Object element = encrypted[idx];
        // A String in the slot means the entry is unresolved. Once the lookup succeeds, the slot
        // holds the Field itself, so later calls skip the parsing.
        if (element instanceof String) {
            // owner class id, field name and field type id, separated by char 8
            String details = cache[idx];
            int pos = details.indexOf((char) 8);
            // Class ids are base-36 longs passed as the first key with a second key of zero; for
            // example "1z" is 1 * 36 + 35 = 71.
            long hash1_1 = Long.parseLong(details.substring(0, pos), 36);
            long hash2_1 = (long) 0;
            Class klass1 = ReflectionCache.loadClass(hash1_1, hash2_1);
            pos++;
            // Each successful search breaks out of this block to the return below. Reaching the
            // end of the block means nothing matched, so it throws.
            checkpoint_pos:
            {
                int pos1 = pos;
                pos = details.indexOf((char) 8, pos1);
                String field_name = details.substring(pos1, pos);
                long hash1_2 = Long.parseLong(details.substring(++pos), 36);
                long hash2_2 = (long) 0;
                Class klass2 = ReflectionCache.loadClass(hash1_2, hash2_2);
                Field field;
                Class root = klass1;

                // Fields are searched class by class: declared fields first, then that class's
                // interfaces, then its superclass. The search stops after java.lang.Object, and
                // the first match wins.
                while (true) {
                    field = ReflectionCache.findField(root, field_name, klass2);

                    if (field != null) {
                        encrypted[idx] = element = field;
                        break checkpoint_pos;
                    }

                    Class[] interfaces = root.getInterfaces();

                    if (interfaces != null) {
                        for (int i = 0; i < interfaces.length; i++) {
                            field = ReflectionCache.findFieldInInterfaces(interfaces[i], field_name, klass2);

                            if (field != null) {
                                encrypted[idx] = element = field;
                                break checkpoint_pos;
                            }
                        }
                    }

                    if (root.getName().equals("java.lang.Object")) {
                        break;
                    }

                    Class super_class = root.getSuperclass();
                    // A null superclass before java.lang.Object is reached means the class has no
                    // superclass, which is true of an interface. The search then continues in the
                    // class loaded from the fixed id.
                    root = super_class != null ? super_class : ReflectionCache.loadClass((long) 103523560923530L, 0L);
                }

                StringBuffer msg = new StringBuffer();
                RuntimeException err;
                msg.append("NoSuchFieldException in ").append(klass1.getName()).append(' ').append(klass2.getName()).append(' ').append(field_name);
                err = new RuntimeException(msg.toString());
                throw err;
            }
        }

        return (Field) element;
    }


    /**
     * Matches only methods declared directly on the class, with the exact name, return type and
     * parameter types compared with ==. Only the first arg_count entries of arg_types are read.
     */
    private static Method findMethod(Class klass, String method_name, Class return_type, int arg_count, Class[] arg_types) {
        Method methods[] = klass.getDeclaredMethods();
        Method method = null;
        int len = methods.length;
        for (int key = 0; key < len; key++) {
            method = methods[key];
            if (method.getName().equals(method_name)) {
                if (method.getReturnType() == return_type) {
                    Class[] params = method.getParameterTypes();

                    if (params.length != arg_count) {
                        continue;
                    }

                    boolean matched = true;

                    for (int i = 0; i < arg_count; i++) {
                        if (params[i] != arg_types[i]) {
                            matched = false;
                            break;
                        }
                    }

                    if (matched)
                        return method;
                }
            }
        }
        return null;
    }

    /**
     * Searches the class and then its superinterfaces, depth first. The first matching method
     * found is returned, otherwise null.
     */
    private static Method findMethodInInterfaces(Class klass, String method_name, Class return_type, int arg_count, Class[] arg_types) {
        Method method = findMethod(klass, method_name, return_type, arg_count, arg_types);

        if (method != null) {
            return method;
        }

        Class[] interfaces = klass.getInterfaces();

        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                Method method1 = findMethodInInterfaces(interfaces[i], method_name, return_type, arg_count, arg_types);

                if (method1 != null) {
                    return method1;
                }
            }
        }

        return null;
    }

    public static Method getMethod(long hash1, long hash2) {
        int idx = ReflectionCache.decodeString(hash1, hash2);
        Object element = encrypted[idx];
        // A String in the slot means the entry is unresolved. Once the lookup succeeds, the slot
        // holds the Method itself, so later calls skip the parsing.
        if (element instanceof String) {
            // owner class id and method name, then the parameter type ids and the return type id,
            // each followed by char 8
            String details = cache[idx];
            int pos = details.indexOf((char) 8);
            long hash1_1 = Long.parseLong(details.substring(0, pos), 36);
            long hash2_1 = (long) 0;
            Class klass = ReflectionCache.loadClass(hash1_1, hash2_1);
            pos++;
            checkpoint_arg_count:
            {
                int pos1 = pos;
                pos = details.indexOf((char) 8, pos1);
                String method_name = details.substring(pos1, pos);
                // number of type ids after the name: the parameters plus the return type
                int arg_count = -1;
                int scan = pos;

                do {
                    arg_count++;
                    scan++;
                } while ((scan = details.indexOf((char) 8, scan)) > -1);

                Class[] arg_types = new Class[arg_count - 1];
                Class return_type = null;
                pos1 = pos + 1;

                // Every id is loaded into return_type; only the last one stays there, and the ones
                // before it become the parameter types in order.
                for (int i = 0; i < arg_count; i++) {
                    pos = details.indexOf((char) 8, pos1);
                    long hash1_2 = Long.parseLong(details.substring(pos1, pos), 36);
                    long hash2_2 = (long) 0;
                    return_type = ReflectionCache.loadClass(hash1_2, hash2_2);
                    if (i < arg_count - 1) {
                        arg_types[i] = return_type;
                    }
                    pos1 = pos + 1;
                }

                Method method;
                Class root = klass;

                // The first pass looks at declared methods along the superclass chain only.
                // Interfaces are searched only after the whole chain has failed, so a method in a
                // superclass wins over a matching interface method.
                while (true) {
                    method = ReflectionCache.findMethod(root, method_name, return_type, arg_count - 1, arg_types);

                    if (method != null) {
                        encrypted[idx] = element = method;
                        break checkpoint_arg_count;
                    }

                    if (root.getName().equals("java.lang.Object")) {
                        break;
                    }

                    Class super_class = root.getSuperclass();
                    // Without a superclass, the first pass ends, and the search moves on to the
                    // interfaces.
                    if (super_class == null) {
                        ReflectionCache.loadClass((long) 103523560923530L, 0L);
                        break;
                    }
                    root = super_class;
                }

                // The second pass restarts at the owner class and searches the interfaces of each
                // class in the chain, depth first, in declaration order.
                root = klass;

                while (true) {
                    Class[] interfaces = root.getInterfaces();

                    if (interfaces != null) {
                        for (int i = 0; i < interfaces.length; i++) {
                            method = ReflectionCache.findMethodInInterfaces(interfaces[i], method_name, return_type, arg_count - 1, arg_types);

                            if (method != null) {
                                encrypted[idx] = element = method;
                                break checkpoint_arg_count;
                            }
                        }
                    }

                    if (root.getName().equals("java.lang.Object")) {
                        break;
                    }

                    Class super_class = root.getSuperclass();
                    root = super_class != null ? super_class : ReflectionCache.loadClass((long) 103523560923530L, 0L);
                }

                StringBuffer msg = new StringBuffer();
                RuntimeException err;
                // The message lists owner, return type, name and the parameter types separated by
                // ", ".
                msg.append("NoSuchMethodException in ").append(klass.getName()).append(' ').append(return_type.getName()).append(' ').append(method_name).append('(');

                for (int i = 0; i < arg_count - 1; i++) {
                    msg.append(arg_types[i].getName());

                    if (i + 1 < arg_count - 1) {
                        msg.append(", ");
                    }
                }

                msg.append(')');
                err = new RuntimeException(msg.toString());
                throw err;
            }
        }

        return (Method) element;
    }


    /**
     * Each packArgs overload builds an argument array in the order given, boxing primitives into
     * new wrapper objects. Which overload runs depends on the static types of the call's
     * arguments.
     */
    public static Object[] packArgs(Object object0) {
        return new Object[]{object0};
    }


    public static Object[] packArgs() {
        return new Object[0];
    }


    public static Object[] packArgs(Object object0, Object object1) {
        return new Object[]{object0, object1};
    }


    public static Object[] packArgs(int int0) {
        return new Object[]{new Integer(int0)};
    }


    public static Object[] packArgs(boolean boolean0, boolean boolean1, boolean boolean2, int int3) {
        return new Object[]{new Boolean(boolean0), new Boolean(boolean1), new Boolean(boolean2), new Integer(int3)};
    }


    public static Object[] packArgs(Object object0, long long1, Object object2) {
        return new Object[]{object0, new Long(long1), object2};
    }


    public static Object[] packArgs(boolean boolean0) {
        return new Object[]{new Boolean(boolean0)};
    }


    public static Object[] packArgs(Object object0, int int1) {
        return new Object[]{object0, new Integer(int1)};
    }


    public static Object[] packArgs(Object object0, long long1, long long2, Object object3) {
        return new Object[]{object0, new Long(long1), new Long(long2), object3};
    }


    public static Object[] packArgs(long long0) {
        return new Object[]{new Long(long0)};
    }


    public static Object[] packArgs(Object object0, Object object1, Object object2, Object object3) {
        return new Object[]{object0, object1, object2, object3};
    }


    public static Object[] packArgs(int int0, Object object1) {
        return new Object[]{new Integer(int0), object1};
    }


    public static Object[] packArgs(boolean boolean0, boolean boolean1) {
        return new Object[]{new Boolean(boolean0), new Boolean(boolean1)};
    }


    public static Object[] packArgs(long long0, Object object1) {
        return new Object[]{new Long(long0), object1};
    }


    public static Object[] packArgs(Object object0, Object object1, Object object2) {
        return new Object[]{object0, object1, object2};
    }


    public static Object[] packArgs(int int0, int int1) {
        return new Object[]{new Integer(int0), new Integer(int1)};
    }


    public static Object[] packArgs(Object object0, int int1, Object object2) {
        return new Object[]{object0, new Integer(int1), object2};
    }


    public static Object[] packArgs(Object object0, Object object1, Object object2, Object object3, Object object4, Object object5) {
        return new Object[]{object0, object1, object2, object3, object4, object5};
    }


    public static Object[] packArgs(Object object0, boolean boolean1) {
        return new Object[]{object0, new Boolean(boolean1)};
    }


    public static Object[] packArgs(Object object0, long long1) {
        return new Object[]{object0, new Long(long1)};
    }


    // Decodes the string in the given slot once and keeps the interned result.
    private static String decryptString(int encodedIndex, int encodedKey, int mix) {
        // The slot is always in 0..65535 and must fall inside both string arrays; the same three
        // inputs always reach the same slot.
        int slot = (encodedIndex ^ mix ^ 0xffffe6e6) & 0xffff;
        // A null slot means it has not been decoded yet. Later calls return the stored string
        // without decoding it again.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // the first char selects the key offset
            switch (chars[0] & 0xff) {
                case 0: offset = 169; break;
                case 1: offset = 14; break;
                case 2: offset = 223; break;
                case 3: offset = 90; break;
                case 4: offset = 92; break;
                case 5: offset = 45; break;
                case 6: offset = 252; break;
                case 7: offset = 129; break;
                case 8: offset = 6; break;
                case 9: offset = 67; break;
                case 10: offset = 158; break;
                case 11: offset = 100; break;
                case 12: offset = 163; break;
                case 13: offset = 177; break;
                case 14: offset = 73; break;
                case 15: offset = 188; break;
                case 16: offset = 102; break;
                case 17: offset = 132; break;
                case 18: offset = 56; break;
                case 19: offset = 85; break;
                case 20: offset = 202; break;
                case 21: offset = 199; break;
                case 22: offset = 205; break;
                case 23: offset = 165; break;
                case 24: offset = 225; break;
                case 25: offset = 189; break;
                case 26: offset = 237; break;
                case 27: offset = 192; break;
                case 28: offset = 143; break;
                case 29: offset = 242; break;
                case 30: offset = 219; break;
                case 31: offset = 206; break;
                case 32: offset = 43; break;
                case 33: offset = 175; break;
                case 34: offset = 51; break;
                case 35: offset = 13; break;
                case 36: offset = 211; break;
                case 37: offset = 7; break;
                case 38: offset = 76; break;
                case 39: offset = 230; break;
                case 40: offset = 77; break;
                case 41: offset = 98; break;
                case 42: offset = 72; break;
                case 43: offset = 170; break;
                case 44: offset = 95; break;
                case 45: offset = 82; break;
                case 46: offset = 99; break;
                case 47: offset = 184; break;
                case 48: offset = 59; break;
                case 49: offset = 127; break;
                case 50: offset = 248; break;
                case 51: offset = 65; break;
                case 52: offset = 128; break;
                case 53: offset = 216; break;
                case 54: offset = 142; break;
                case 55: offset = 9; break;
                case 56: offset = 121; break;
                case 57: offset = 200; break;
                case 58: offset = 172; break;
                case 59: offset = 64; break;
                case 60: offset = 19; break;
                case 61: offset = 157; break;
                case 62: offset = 151; break;
                case 63: offset = 116; break;
                case 64: offset = 150; break;
                case 65: offset = 17; break;
                case 66: offset = 222; break;
                case 67: offset = 215; break;
                case 68: offset = 197; break;
                case 69: offset = 88; break;
                case 70: offset = 106; break;
                case 71: offset = 55; break;
                case 72: offset = 15; break;
                case 73: offset = 224; break;
                case 74: offset = 36; break;
                case 75: offset = 8; break;
                case 76: offset = 194; break;
                case 77: offset = 78; break;
                case 78: offset = 198; break;
                case 79: offset = 38; break;
                case 80: offset = 39; break;
                case 81: offset = 203; break;
                case 82: offset = 89; break;
                case 83: offset = 115; break;
                case 84: offset = 34; break;
                case 85: offset = 91; break;
                case 86: offset = 62; break;
                case 87: offset = 12; break;
                case 88: offset = 120; break;
                case 89: offset = 79; break;
                case 90: offset = 124; break;
                case 91: offset = 141; break;
                case 92: offset = 236; break;
                case 93: offset = 240; break;
                case 94: offset = 25; break;
                case 95: offset = 16; break;
                case 96: offset = 104; break;
                case 97: offset = 133; break;
                case 98: offset = 109; break;
                case 99: offset = 105; break;
                case 100: offset = 63; break;
                case 101: offset = 50; break;
                case 102: offset = 0; break;
                case 103: offset = 61; break;
                case 104: offset = 93; break;
                case 105: offset = 193; break;
                case 106: offset = 144; break;
                case 107: offset = 254; break;
                case 108: offset = 244; break;
                case 109: offset = 1; break;
                case 110: offset = 168; break;
                case 111: offset = 37; break;
                case 112: offset = 196; break;
                case 113: offset = 251; break;
                case 114: offset = 117; break;
                case 115: offset = 161; break;
                case 116: offset = 48; break;
                case 117: offset = 107; break;
                case 118: offset = 180; break;
                case 119: offset = 245; break;
                case 120: offset = 5; break;
                case 121: offset = 210; break;
                case 122: offset = 232; break;
                case 123: offset = 60; break;
                case 124: offset = 249; break;
                case 125: offset = 235; break;
                case 126: offset = 111; break;
                case 127: offset = 71; break;
                case 128: offset = 27; break;
                case 129: offset = 152; break;
                case 130: offset = 229; break;
                case 131: offset = 122; break;
                case 132: offset = 217; break;
                case 133: offset = 23; break;
                case 134: offset = 33; break;
                case 135: offset = 24; break;
                case 136: offset = 113; break;
                case 137: offset = 108; break;
                case 138: offset = 110; break;
                case 139: offset = 208; break;
                case 140: offset = 140; break;
                case 141: offset = 96; break;
                case 142: offset = 238; break;
                case 143: offset = 148; break;
                case 144: offset = 81; break;
                case 145: offset = 22; break;
                case 146: offset = 178; break;
                case 147: offset = 11; break;
                case 148: offset = 247; break;
                case 149: offset = 28; break;
                case 150: offset = 218; break;
                case 151: offset = 209; break;
                case 152: offset = 213; break;
                case 153: offset = 10; break;
                case 154: offset = 255; break;
                case 155: offset = 18; break;
                case 156: offset = 46; break;
                case 157: offset = 167; break;
                case 158: offset = 26; break;
                case 159: offset = 220; break;
                case 160: offset = 80; break;
                case 161: offset = 149; break;
                case 162: offset = 241; break;
                case 163: offset = 70; break;
                case 164: offset = 138; break;
                case 165: offset = 130; break;
                case 166: offset = 226; break;
                case 167: offset = 164; break;
                case 168: offset = 159; break;
                case 169: offset = 20; break;
                case 170: offset = 190; break;
                case 171: offset = 54; break;
                case 172: offset = 182; break;
                case 173: offset = 181; break;
                case 174: offset = 183; break;
                case 175: offset = 32; break;
                case 176: offset = 94; break;
                case 177: offset = 195; break;
                case 178: offset = 207; break;
                case 179: offset = 52; break;
                case 180: offset = 234; break;
                case 181: offset = 145; break;
                case 182: offset = 118; break;
                case 183: offset = 42; break;
                case 184: offset = 68; break;
                case 185: offset = 221; break;
                case 186: offset = 112; break;
                case 187: offset = 137; break;
                case 188: offset = 176; break;
                case 189: offset = 57; break;
                case 190: offset = 135; break;
                case 191: offset = 239; break;
                case 192: offset = 123; break;
                case 193: offset = 191; break;
                case 194: offset = 246; break;
                case 195: offset = 86; break;
                case 196: offset = 53; break;
                case 197: offset = 233; break;
                case 198: offset = 47; break;
                case 199: offset = 227; break;
                case 200: offset = 250; break;
                case 201: offset = 40; break;
                case 202: offset = 103; break;
                case 203: offset = 146; break;
                case 204: offset = 212; break;
                case 205: offset = 171; break;
                case 206: offset = 228; break;
                case 207: offset = 131; break;
                case 208: offset = 69; break;
                case 209: offset = 21; break;
                case 210: offset = 31; break;
                case 211: offset = 74; break;
                case 212: offset = 214; break;
                case 213: offset = 29; break;
                case 214: offset = 160; break;
                case 215: offset = 187; break;
                case 216: offset = 66; break;
                case 217: offset = 2; break;
                case 218: offset = 153; break;
                case 219: offset = 201; break;
                case 220: offset = 58; break;
                case 221: offset = 35; break;
                case 222: offset = 97; break;
                case 223: offset = 204; break;
                case 224: offset = 134; break;
                case 225: offset = 147; break;
                case 226: offset = 87; break;
                case 227: offset = 174; break;
                case 228: offset = 185; break;
                case 229: offset = 84; break;
                case 230: offset = 114; break;
                case 231: offset = 41; break;
                case 232: offset = 162; break;
                case 233: offset = 44; break;
                case 234: offset = 186; break;
                case 235: offset = 101; break;
                case 236: offset = 154; break;
                case 237: offset = 30; break;
                case 238: offset = 173; break;
                case 239: offset = 156; break;
                case 240: offset = 75; break;
                case 241: offset = 83; break;
                case 242: offset = 166; break;
                case 243: offset = 3; break;
                case 244: offset = 231; break;
                case 245: offset = 126; break;
                case 246: offset = 136; break;
                case 247: offset = 179; break;
                case 248: offset = 4; break;
                case 249: offset = 125; break;
                case 250: offset = 155; break;
                case 251: offset = 49; break;
                case 252: offset = 253; break;
                case 253: offset = 119; break;
                case 254: offset = 243; break;
                default: offset = 139; break;
            }
            // Bits 0..7 of the mixed key feed the even key and bits 8..15 the odd key; both are
            // reduced by the offset modulo 256, so a low byte of 16 with an offset of 169 gives 16
            // - 169 + 256 = 103.
            int keyBits = encodedKey ^ mix;
            int evenKey = (keyBits & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys fed by the decoded chars
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotating right by 3 within 8 bits and masking keeps the key in 0..255: a key
                    // of 0x01 becomes 0x20 before the XOR with the decoded char, and the mask
                    // drops any bits of a char above 0xff.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes every decoded copy of the same text the same instance, so code that
            // compares decoded strings with == still matches.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

}
