/*
 * Lets receiptBarcodeAnalyzer run under Robolectric on a frame built in memory. ReceiptFrame draws
 * its text as Code 128 bars into the luminance plane of a YUV_420_888 frame. It exposes the same
 * Plane objects through both its ImageProxy and its android.media.Image. DecodingBarcodeScanner
 * reads plane 0 of an InputImage's media image back with ZXing and answers with an already
 * completed Task, so text goes to bars, to luminance and back to text.
 */
package com.solrivan.orderhistory

import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.oned.Code128Reader
import com.google.zxing.oned.Code128Writer
import java.nio.ByteBuffer

/**
 * What the device camera hands the receipt analyzer: one YUV_420_888 frame of a printed receipt
 * whose Code 128 barcode carries [text].
 */
class ReceiptFrame(text: String) : ImageProxy {
    private val frameWidth = 640
    private val frameHeight = 160
    /**
     * The bars are drawn 120 rows high in a 640-wide matrix. Pixel i sits at row i / 640 and
     * column i % 640, and its bit row is shifted up by 20, so rows 20 to 139 hold bars with 20
     * white rows above and below. A set bit gives 0 (black), anything else 0xFF (white). Example:
     * i = 16010 is row 25, column 10, bit row 5.
     */
    private val luma: ByteArray = Code128Writer().encode(text, BarcodeFormat.CODE_128, frameWidth, frameHeight - 40).let { bits ->
        ByteArray(frameWidth * frameHeight) { i ->
            val y = i / frameWidth - 20
            if (y in 0 until bits.height && bits[i % frameWidth, y]) 0 else 0xFF.toByte()
        }
    }
    /**
     * Set only by close(), so a test can tell when the analyzer has released the frame.
     */
    var closed = false
        private set

    /**
     * One class serves both plane types, so the Image and the ImageProxy hand out the same bytes.
     * Each getBuffer call wraps the array afresh at position 0.
     */
    private class Plane(private val bytes: ByteArray, private val rowStride: Int) : Image.Plane(), ImageProxy.PlaneProxy {
        override fun getRowStride() = rowStride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    private val framePlanes = arrayOf(
        Plane(luma, frameWidth),
        Plane(ByteArray(frameWidth * frameHeight / 4) { 0x80.toByte() }, frameWidth / 2),
        Plane(ByteArray(frameWidth * frameHeight / 4) { 0x80.toByte() }, frameWidth / 2),
    )

    private val mediaImage = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = frameWidth
        override fun getHeight() = frameHeight
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Image.Plane> = arrayOf<Image.Plane>(*framePlanes)
        override fun close() = Unit
    }

    /**
     * Only records the close; the pixel arrays stay readable.
     */
    override fun close() {
        closed = true
    }

    override fun getCropRect() = Rect(0, 0, frameWidth, frameHeight)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = frameHeight
    override fun getWidth() = frameWidth
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf<ImageProxy.PlaneProxy>(*framePlanes)
    override fun getImage(): Image = mediaImage
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
    }
}

/**
 * The barcode scanner's part for a test run (ML Kit's own detector needs the device's native
 * library): it decodes the Code 128 barcode in the frame's luminance plane with ZXing.
 */
class DecodingBarcodeScanner : BarcodeScanner {
    override fun process(image: InputImage): Task<List<Barcode>> {
        // Only media-image input is decoded; an InputImage without a media image yields no
        // barcodes.
        val media = image.mediaImage ?: return Tasks.forResult(emptyList())
        val plane = media.planes[0]
        // Copies the luminance bytes; duplicate() reads them without moving the buffer's own
        // position.
        val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.duplicate().get(it) }
        // The data width is the row stride, and the crop is the full frame with no mirroring.
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, media.height, 0, 0, media.width, media.height, false)
        val text = try {
            Code128Reader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (_: NotFoundException) {
            return Tasks.forResult(emptyList())
        }
        // The decoded text becomes the raw and display value of a single Code 128 barcode, with
        // every other field empty.
        return Tasks.forResult(listOf(Barcode(DecodedBarcode(text))))
    }

    private class DecodedBarcode(private val text: String) : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_CODE_128
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getBoundingBox(): Rect? = null
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
        override fun getDisplayValue() = text
        override fun getRawValue() = text
        override fun getRawBytes() = text.toByteArray()
        override fun getCornerPoints(): Array<android.graphics.Point>? = null
    }

    /**
     * MlImage, Bitmap and raw-buffer input yield no barcodes. Media-image input goes through
     * InputImage.fromMediaImage to the decoder above, and the matrix variant drops its matrix.
     */
    override fun process(image: MlImage): Task<List<Barcode>> = Tasks.forResult(emptyList())
    override fun process(bitmap: android.graphics.Bitmap, rotationDegrees: Int): Task<List<Barcode>> = Tasks.forResult(emptyList())
    override fun process(image: Image, rotationDegrees: Int): Task<List<Barcode>> = process(InputImage.fromMediaImage(image, rotationDegrees))
    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<List<Barcode>> = process(image, rotationDegrees)
    override fun process(buffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<List<Barcode>> =
        Tasks.forResult(emptyList())

    override fun getDetectorType() = Detector.TYPE_BARCODE_SCANNING
    override fun getOptionalFeatures(): Array<Feature> = emptyArray()
    override fun close() = Unit
}
