/*
 * Warps a face photo's mesh with per-feature sliders. onStart reads the first detected face's ML
 * Kit landmarks and contours, mirrors their y values against maxY, and builds one warp object per
 * feature from those points and the mesh vertices. buildPipeline subscribes to EditorEvent types
 * on the shared ChangeNotifier stream. handleEvent lowers each type by one and posts applyWarp to
 * the libGDX render thread. applyWarp picks a warp and operation by that type, lets it edit the
 * vertex array, and writes the array back to the mesh, so a warp that is still null is skipped and
 * the vertices go back unchanged.
 */
package app.macros

import android.graphics.PointF
import com.badlogic.gdx.Gdx
import notifier.ChangeNotifier
import ru.obravo.editor.data.EditorEvent
import ru.obravo.editor.data.FaceNode
import ru.obravo.editor.data.Node
import app.warp.ChinWarp
import app.warp.EyeWarp
import app.warp.EyebrowWarp
import app.warp.JawWarp
import app.warp.NoseBridgeWarp
import app.warp.NoseWarp
import app.warp.UpperLipWarp
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceLandmark

/**
 * mesh, maxY, mode and disposables are not declared in this class; they are used here as inherited
 * state.
 */
class FaceWarpEditor(node: Node) : BrushScene(node) {

    /**
     * Each warp field stays null until onStart builds it. applyWarp calls them through ?., so a
     * null warp is skipped and does not throw.
     */
    var leftEyeWarp: EyeWarp? = null
    var rightEyeWarp: EyeWarp? = null
    /**
     * Driven by applyWarp types 32, 33 and 34, which come from slider events 33, 34 and 35.
     */
    var mouthWarp: UpperLipWarp? = null

    /**
     * Reached both by type 20 (slider event 21) and by action 10 from onAction, each at a quarter
     * of the strength.
     */
    var mChinWarp: ChinWarp? = null

    /**
     * Driven only by type 21, from slider event 22, at a quarter of the strength.
     */
    var jawWarp: JawWarp? = null

    /**
     * Both eyebrows answer to types 35, 36 and 39, from slider events 36, 37 and 40.
     */
    var leftEyebrowWarp: EyebrowWarp? = null
    var rightEyebrowWarp: EyebrowWarp? = null

    /**
     * Driven by types 27, 29 and 30, from slider events 28, 30 and 31.
     */
    var noseWarp: NoseWarp? = null

    /**
     * Driven by types 28 and 31, from slider events 29 and 32.
     */
    var noseBridgeWarp: NoseBridgeWarp? = null

    override fun onStart() {
        super.onStart()
        // The node must be a FaceNode with at least one detected face, or this throws. Only the
        // first face is warped.
        val face = (node as FaceNode).faces[0]
        // Left eye and right eye.
        val leftEyeCenterBoundary = face.getLandmark(FaceLandmark.LEFT_EYE).position
        // invertPointY changes this PointF object itself and returns nothing, so the flipped value
        // lives in the landmark's own point.
        invertPointY(leftEyeCenterBoundary)
        val leftEyeBoundary = face.getContour(FaceContour.LEFT_EYE).points
        invertPointsY(leftEyeBoundary)
        // Each warp gets a center point, a boundary list and the mesh vertices as read at this
        // moment.
        leftEyeWarp =
            EyeWarp(leftEyeCenterBoundary, leftEyeBoundary, mesh.getVertices())
        val rightEyeCenterBoundary = face.getLandmark(FaceLandmark.RIGHT_EYE).position
        invertPointY(rightEyeCenterBoundary)
        val rightEyeBoundary = face.getContour(FaceContour.RIGHT_EYE).points
        invertPointsY(rightEyeBoundary)
        rightEyeWarp =
            EyeWarp(rightEyeCenterBoundary, rightEyeBoundary, mesh.getVertices())
        // Mouth.
        val upperMouthTopBoundary = face.getContour(FaceContour.UPPER_LIP_BOTTOM).points
        invertPointsY(upperMouthTopBoundary)
        val lowerMouthTopBoundary = face.getContour(FaceContour.LOWER_LIP_TOP).points
        invertPointsY(lowerMouthTopBoundary)
        val upperMouthBottomBoundary = face.getContour(FaceContour.UPPER_LIP_TOP).points
        invertPointsY(upperMouthBottomBoundary)
        val lowerMouthBottomBoundary = face.getContour(FaceContour.LOWER_LIP_BOTTOM).points
        invertPointsY(lowerMouthBottomBoundary)
        // The center is the midpoint of point 4 on the upper lip's bottom edge and on the lower
        // lip's top edge, so (100, 200) and (104, 210) give (102, 205). The boundary is the lower
        // lip's bottom edge followed by the upper lip's top edge.
        mouthWarp =
            UpperLipWarp(
                PointF(
                    (upperMouthTopBoundary[4].x + lowerMouthTopBoundary[4].x) / 2,
                    (upperMouthTopBoundary[4].y + lowerMouthTopBoundary[4].y) / 2
                ),
                lowerMouthBottomBoundary + upperMouthBottomBoundary,
                mesh.getVertices()
            )
        val noseTip = face.getLandmark(FaceLandmark.NOSE_BASE).position
        invertPointY(noseTip)
        val noseBottom = face.getContour(FaceContour.NOSE_BOTTOM).points
        invertPointsY(noseBottom)
        val noseTopBoundary = face.getContour(FaceContour.NOSE_BRIDGE).points
        invertPointsY(noseTopBoundary)
        // The boundary is the bridge points followed by the bottom points, both flipped just
        // above.
        noseWarp =
            NoseWarp(
                noseTip,
                noseTopBoundary + noseBottom,
                mesh.getVertices()
            )
        // The bridge points were already flipped above, so they are not flipped again.
        val leftNoseBoundary = face.getContour(FaceContour.NOSE_BRIDGE).points
        // Centered on bridge point 1. The boundary starts with one added point at that x, whose y
        // is the sum of bridge points 0 and 1 divided by 1.97, so 300 and 340 give about 324.9.
        // The nose-bottom points follow it.
        noseBridgeWarp =
            NoseBridgeWarp(
                leftNoseBoundary[1], listOf(
                    PointF(
                        leftNoseBoundary[1].x,
                        (leftNoseBoundary[1].y + leftNoseBoundary[0].y) / 1.97f
                    )
                ) + face.getContour(FaceContour.NOSE_BOTTOM).points, mesh.getVertices()
            )

        val pointOnJawLine = face.getLandmark(FaceLandmark.NOSE_BASE).position
        val leftCheekBoundary = face.getContour(FaceContour.FACE).points
        invertPointsY(leftCheekBoundary)
        jawWarp =
            JawWarp(
                pointOnJawLine,
                leftCheekBoundary,
                mesh.getVertices()
            )

        val pointOnChinLine = face.getLandmark(FaceLandmark.MOUTH_BOTTOM).position
        invertPointY(pointOnChinLine)
        // The chin reads the face outline contour again and does not flip it a second time, in the
        // same way as the nose bridge.
        mChinWarp =
            ChinWarp(
                pointOnChinLine, face.getContour(FaceContour.FACE).points,
                mesh.getVertices()
            )

        /**
         * 眉毛
         */
        val leftEyebrowUpperBoundary = face.getContour(FaceContour.LEFT_EYEBROW_BOTTOM).points
        invertPointsY(leftEyebrowUpperBoundary)
        val leftEyebrowLowerBoundary = face.getContour(FaceContour.LEFT_EYEBROW_TOP).points
        invertPointsY(leftEyebrowLowerBoundary)
        // The top contour comes first in this list. The center takes x from the top contour's
        // point at index 3 and y from its first point.
        val boundaryPoints: List<PointF> =
            leftEyebrowLowerBoundary + leftEyebrowUpperBoundary
        leftEyebrowWarp = EyebrowWarp(
            PointF(boundaryPoints[3].x, boundaryPoints[0].y),
            boundaryPoints,
            mesh.getVertices()
        )

        val rightEyebrowUpperBoundary = face.getContour(FaceContour.RIGHT_EYEBROW_BOTTOM).points
        invertPointsY(rightEyebrowUpperBoundary)
        val rightEyebrowLowerBoundary = face.getContour(FaceContour.RIGHT_EYEBROW_TOP).points
        invertPointsY(rightEyebrowLowerBoundary)
        val boundaryPoints1: List<PointF> =
            rightEyebrowLowerBoundary + rightEyebrowUpperBoundary
        // The right eyebrow is built the same way from its own two contours.
        rightEyebrowWarp = EyebrowWarp(
            PointF(boundaryPoints1[3].x, boundaryPoints1[0].y),
            boundaryPoints1,
            mesh.getVertices()
        )
    }

    override fun buildPipeline() {
        super.buildPipeline()
        val bag = this.disposables
        // ofType passes on only EditorEvent instances from the shared stream. Each subscription
        // below goes into disposables, so they can be released together.
        val events = ChangeNotifier.events.ofType(EditorEvent::class.java)
        // Event types 27 and 39 have no subscription. Every other type from 21 to 38, plus 40,
        // goes to handleEvent through its own filter.
        bag.addAll(
            events.filter { LandmarkType21Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType22Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType23Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType24Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType25Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType26Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType28Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType29Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType30Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType31Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType32Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType33Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType34Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType35Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType36Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType37Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType38Filter(it) }.subscribe(::handleEvent),
            events.filter { LandmarkType40Filter(it) }.subscribe(::handleEvent)
        )
    }

    /** A face point's slider (its event type less one is the warp), on the GL thread. */
    fun handleEvent(event: EditorEvent) {
        val value = event.value
        // Lowering the type by one maps the event to applyWarp's numbering: event 23 becomes type
        // 22, which scales both eyes.
        val type = event.type - 1
        // An event that is also a Node passes its index; any other event passes 0.
        val progress = (event as? Node)?.index ?: 0
        // Posted, not run here, so the vertex edit happens on the render thread in the order the
        // events were posted.
        Gdx.app.postRunnable { applyWarp(value, type, progress) }
    }

    /** The face's own slider (power, 10) warps the chin; the modes go to BrushScene. */
    override fun onAction(value: Float, action: Int, options: Int) {
        // Action 10 reaches applyWarp as type 10 with no shift, unlike handleEvent, and options is
        // passed as progress.
        if (action == 10) applyWarp(value, action, options) else super.onAction(value, action, options)
    }

    /**
     * The warps change the mesh's own vertex array, and the result is then re-uploaded. Mode 201
     * is set even when mesh is null. A type with no branch still re-uploads the
     * unchanged vertices.
     */
    fun applyWarp(strength: Float, type: Int, progress: Int) {
        mode = 201
        if (mesh != null) {
            // Every matching warp edits this one array in turn, and the array is written back once
            // after the branch.
            val vertices = mesh.getVertices()
            if (type == 22) {
                leftEyeWarp?.scale(vertices, strength);
                rightEyeWarp?.scale(vertices, strength);
            } else if (type == 25) {
                // Opposite signs keep the two sides symmetric.
                leftEyeWarp?.shift(vertices, -strength);
                rightEyeWarp?.shift(vertices, strength);
            } else if (type == 24) {
                leftEyeWarp?.stretch(vertices, strength);
                rightEyeWarp?.stretch(vertices, strength);
            } else if (type == 23) {
                leftEyeWarp?.widen(vertices, strength);
                rightEyeWarp?.widen(vertices, strength);
            } else if (type == 32) {
                mouthWarp?.scale(vertices, strength);
            } else if (type == 34) {
                mouthWarp?.stretch(vertices, strength);
            } else if (type == 33) {
                mouthWarp?.widen(vertices, strength);
            } else if (type == 21) {
                // A quarter of the slider value: strength 0.8 widens the jaw by 0.2.
                jawWarp?.widen(vertices, strength / 4.0f);
            } else if (type == 20) {
                // Slider event 21 lands here after the shift.
                mChinWarp?.scale(vertices, strength / 4.0f);
            } else if (type == 10) {
                // Only onAction sends type 10; it scales the chin the same way as type 20.
                mChinWarp?.scale(vertices, strength / 4.0f);
            } else if (type == 35) {
                // Both eyebrows get the same sign here, unlike the tilt below.
                leftEyebrowWarp?.stretch(vertices, strength);
                rightEyebrowWarp?.stretch(vertices, strength);
            } else if (type == 36) {
                leftEyebrowWarp?.shift(vertices, strength)
                rightEyebrowWarp?.shift(vertices, strength)
            } else if (type == 39) {
                // Opposite signs again, as with the eye shift, so each side tilts in mirror image.
                leftEyebrowWarp?.tilt(vertices, -strength);
                rightEyebrowWarp?.tilt(vertices, strength);
            } else if (type == 27) {
                // Quarter strength, as for the jaw and chin: 0.4 scales the nose by 0.1.
                noseWarp?.scale(vertices, strength / 4.0f);
            } else if (type == 29) {
                noseWarp?.widen(vertices, strength);
            } else if (type == 28) {
                // Bridge widening is 1.5 times the slider, so 0.4 becomes 0.6.
                noseBridgeWarp?.widen(vertices, strength * 1.5f);
            } else if (type == 30) {
                noseWarp?.shift(vertices, strength);
            } else if (type == 31) {
                // Quarter strength, the same as the nose scale above.
                noseBridgeWarp?.scale(vertices, strength / 4.0f);
            }
            mesh.setVertices(vertices)
        }

    }

    fun invertPointY(point: PointF) {
        // Mirrors y across the range 0 to maxY: with maxY 1000, a y of 250 becomes 750. Flipping
        // the same point twice gives the original back.
        point.y = maxY - point.y
    }

    fun invertPointsY(points: List<PointF>) {
        // Each PointF in the list is changed in place; the list itself is neither copied nor
        // replaced.
        for (point in points) {
            point.y = maxY - point.y
        }
    }

    /**
     * Each filter object is a stateless predicate that passes one event type. buildPipeline pairs
     * each one with handleEvent.
     */
    private object LandmarkType21Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent): Boolean {
            return event.type == 21
        }
    }

    private object LandmarkType22Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent): Boolean {
            return event.type == 22
        }
    }

    /**
     * Event 23 reaches applyWarp as type 22, which scales the eyes.
     */
    private object LandmarkType23Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 23
    }

    private object LandmarkType24Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 24
    }

    private object LandmarkType25Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 25
    }

    private object LandmarkType26Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 26
    }

    /**
     * There is no filter for 27, so this one follows 26. Event 28 reaches applyWarp as type 27,
     * which scales the nose.
     */
    private object LandmarkType28Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 28
    }

    private object LandmarkType29Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 29
    }

    private object LandmarkType30Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 30
    }

    private object LandmarkType31Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 31
    }

    private object LandmarkType32Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 32
    }

    private object LandmarkType33Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 33
    }

    private object LandmarkType34Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 34
    }

    private object LandmarkType35Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 35
    }

    private object LandmarkType36Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 36
    }

    private object LandmarkType37Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent): Boolean {
            return event.type == 37
        }
    }

    /**
     * Event 38 becomes type 37, which matches no branch in applyWarp, so the mesh only gets its
     * current vertices back.
     */
    private object LandmarkType38Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 38
    }


    /**
     * The only subscribed type above 38. It reaches applyWarp as 39 and tilts the eyebrows.
     */
    private object LandmarkType40Filter : (EditorEvent) -> Boolean {
        override fun invoke(event: EditorEvent) = event.type == 40
    }
}
