package app.reflect;

public class ReflectionCache {

    private static final Object[] encrypted;

    private static final String[] cache;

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
}
