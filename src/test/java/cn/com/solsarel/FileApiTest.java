/*
 * Exercises the file endpoints over HTTP and checks the results byte for byte. The first test
 * uploads a generated PNG as an attachment and as an editor image, then reads it back from disk
 * and through the download URLs, checking content types and headers. The second test fetches
 * images from two controllers and decodes each with ZXing to confirm it encodes the requested
 * text. The private upload helper builds the authenticated multipart request that both upload
 * calls go through.
 */
package cn.com.solsarel;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Attachments and CKEditor images stored under setting.filePath; barcode, QR and
 * DataMatrix PNGs.
 */
class FileApiTest extends ApiTestBase {
    /**
     * Falls back to the relative directory "file" when the property is unset; stored names are
     * resolved against it, so it must match the directory the server writes into.
     */
    @Value("${setting.filePath:file}")
    String filePath;

    @Test
    void attachmentsAndCkEditorImagesAreStoredAndServed() throws Exception {
        String token = adminToken();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 2x2 RGB image still encodes to a valid PNG, and its bytes are the expected
        // content for every comparison below.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);

        JsonNode stored = upload("/api/Attachment/add", "file", png.toByteArray(), token);
        // The add endpoint answers with an array under data, and only its first element, the
        // stored file name, is used.
        String file = stored.path("data").get(0).asText();
        // Reading the file straight from disk checks storage separately from the download
        // endpoints.
        assertThat(Files.readAllBytes(Paths.get(filePath, file))).isEqualTo(png.toByteArray());
        ResponseEntity<byte[]> image = rest.getForEntity("/api/Attachment/getImage?file=" + file, byte[].class);
        assertThat(image.getHeaders().getContentType()).isEqualTo(MediaType.IMAGE_PNG);
        assertThat(image.getBody()).isEqualTo(png.toByteArray());
        // The name parameter becomes the download name, expected verbatim and unquoted in
        // Content-Disposition.
        ResponseEntity<byte[]> attachment = rest.getForEntity("/api/Attachment/get?file=" + file + "&name=a.png", byte[].class);
        assertThat(attachment.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION)).isEqualTo("attachment;filename=a.png");
        assertThat(attachment.getBody()).isEqualTo(png.toByteArray());

        // CKEditor's upload adapter posts the field "upload" and reads {"url": ...}
        String url = upload("/api/CKEditor/Upload", "upload", png.toByteArray(), token).path("url").asText();
        // The returned url is fetched exactly as the server gave it, so it must be reachable from
        // the test client.
        ResponseEntity<byte[]> editorImage = rest.getForEntity(URI.create(url), byte[].class);
        assertThat(editorImage.getHeaders().getContentType()).isEqualTo(MediaType.IMAGE_PNG);
        assertThat(editorImage.getBody()).isEqualTo(png.toByteArray());
    }

    @Test
    void barcodeQrAndDataMatrixImagesCarryTheText() throws Exception {
        // Both controllers must render all three symbologies for the same input text.
        for (String controller : new String[]{"Barcode", "BarcodePrint"}) {
            for (String method : new String[]{"getBarcode", "getQRCode", "getMatrixCode"}) {
                byte[] body = rest.getForObject("/api/" + controller + "/" + method + "?barcode=SN-2024-001", byte[].class);
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
                // MultiFormatReader tries each supported format, so one call decodes linear
                // barcodes, QR and DataMatrix alike. HybridBinarizer turns the luminance into
                // bits, and decode throws when no symbol is found, which fails the test.
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
                // The description names the failing controller and method pair.
                assertThat(text).as(controller + "/" + method).isEqualTo("SN-2024-001");
            }
        }
    }

    /**
     * Posts one file under the given multipart field name with a bearer token and returns the
     * parsed JSON body.
     */
    private JsonNode upload(String path, String field, byte[] content, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.setBearerAuth(token);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A plain ByteArrayResource has no filename, so the part would not be written as a file;
        // the subclass supplies one.
        form.add(field, new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return "picture.png";
            }
        });
        // exchange is used so the multipart content type and the token travel with the form.
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(form, headers), JsonNode.class).getBody();
    }
}
