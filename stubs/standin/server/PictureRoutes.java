package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The pictures the stand-in's data and answers
 * name (sceneries, notes, avatars, banners, hotels, tribes, events …): every URL under /images/, on any host, answers a
 * small plain BMP of one colour worked out from its path, so two pictures tell apart and the same one looks the same.
 * The app's web assets its code names (weather icons, share icons under .../webApp/view/assets/appImg/) answer the
 * same way; the 2D map's tiles (/appmaptile on the map's tile hosts) one plain colour, the same for every tile.
 */

public final class PictureRoutes {

    private PictureRoutes() {
    }

    public static void register() {
        Routes.add("/images/*", req -> picture(req.path.hashCode()));
        Routes.add("/pelvobex_web_app/webApp/view/assets/appImg/*", req -> picture(req.path.hashCode()));
        Routes.add("/web_app/webApp/view/assets/appImg/*", req -> picture(req.path.hashCode()));
        Routes.add("/appmaptile", req -> picture(req.path.hashCode()));
    }

    /**
     * A 16x16 24-bit BMP of one colour, each part of which (blue, green, red) is taken from the hash and kept below 0x80,
     * like every other byte of it, so it goes through the stand-in's text answer unchanged.
     */
    private static String picture(int hash) {
        StringBuilder bmp = new StringBuilder("BM");
        int[] header = {822, 0, 54, 40, 16, 16};
        for (int v : header) {
            appendLittleEndian(bmp, v, 4);
        }
        appendLittleEndian(bmp, 1, 2);
        appendLittleEndian(bmp, 24, 2);
        int[] info = {0, 768, 2835, 2835, 0, 0};
        for (int v : info) {
            appendLittleEndian(bmp, v, 4);
        }
        for (int i = 0; i < 256; i++) {
            bmp.append((char) (0x20 + (hash & 0x5f))).append((char) (0x20 + (hash >> 8 & 0x5f))).append((char) (0x20 + (hash >> 16 & 0x5f)));
        }
        return bmp.toString();
    }

    private static void appendLittleEndian(StringBuilder out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.append((char) ((value >> (8 * i)) & 0xff));
        }
    }
}
