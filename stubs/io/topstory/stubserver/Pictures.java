// Part of the stand-in servers (see StandInServers): draws the pictures the stand-ins serve, each
// made from its own name, so the same name always gives the same picture. No text is drawn, so no
// fonts are needed.
package io.topstory.stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {
    private Pictures() {
    }

    /**
     * A landscape: a sky in two colours, a sun, and three ranges of hills in front of each other.
     *
     * @param format an ImageIO format name: "jpg", "png" or "gif"
     */
    static byte[] landscape(String name, int width, int height, String format) throws IOException {
        Random random = new Random(name.hashCode());
        float hue = random.nextFloat();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.45f, 0.95f),
                0, height, Color.getHSBColor(hue + 0.08f, 0.6f, 0.7f)));
        g.fillRect(0, 0, width, height);

        int sun = height / 4 + random.nextInt(height / 6 + 1);
        g.setColor(Color.getHSBColor(hue + 0.5f, 0.3f, 1f));
        g.fillOval(random.nextInt(Math.max(1, width - sun)), random.nextInt(height / 4 + 1), sun, sun);

        for (int layer = 0; layer < 3; layer++) {
            Polygon hills = new Polygon();
            hills.addPoint(0, height);
            int base = height * (5 + layer) / 9;
            int steps = 6 + random.nextInt(5);
            for (int i = 0; i <= steps; i++) {
                hills.addPoint(width * i / steps, base - random.nextInt(height / 5 + 1));
            }
            hills.addPoint(width, height);
            g.setColor(Color.getHSBColor(hue + 0.3f + layer * 0.05f, 0.5f, 0.6f - layer * 0.18f));
            g.fillPolygon(hills);
        }
        g.dispose();
        return encode(image, format);
    }

    /**
     * An avatar: a mirrored 5 x 5 pattern in one colour, both taken from the seed.
     */
    static byte[] avatar(String seed, int size) throws IOException {
        Random random = new Random(seed.hashCode());
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xf0f0f0));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.getHSBColor(random.nextFloat(), 0.6f, 0.75f));
        int cell = size / 6;
        int margin = (size - cell * 5) / 2;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 3; col++) {
                if (random.nextBoolean()) {
                    g.fillRect(margin + col * cell, margin + row * cell, cell, cell);
                    g.fillRect(margin + (4 - col) * cell, margin + row * cell, cell, cell);
                }
            }
        }
        g.dispose();
        return encode(image, "png");
    }

    static String contentType(String format) {
        return "jpg".equals(format) ? "image/jpeg" : "image/" + format;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no image writer for " + format);
        }
        return out.toByteArray();
    }
}
