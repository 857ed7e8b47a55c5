/*
 * Face tool panel with five section tabs, each revealing its own row of small buttons. Picking a
 * small button points a shared ToolControl at the matching tool node and loads that node's
 * stretch, range shift and slider position. onViewCreated gathers the views into lists that line
 * up by index. selectParentButton shows one container, tints its tab and then selects that
 * section's first small button, so tab and button state change together. tool is built before the
 * first selection because selectSmallButton reads it.
 */
package ru.obravo.editor.ui.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.LinearLayout
import android.widget.TextView
import controls.ToolControl
import ru.obravo.R
import ru.obravo.data.Tool

class ScFace : BaseToolFragment() {
    /**
     * Index i here matches containers[i], parentBtnsImg[i] and parentBtnstitle[i]; that index is
     * the tab number passed to selectParentButton.
     */
    private lateinit var parentButtons: List<ViewGroup>
    private lateinit var containers: List<ViewGroup>
    /**
     * Seventeen click targets in section order: 0–1 shape, 2–5 eyes, 6–10 nose, 11–13 lips, 14–16
     * eyebrows.
     */
    private lateinit var smallBtns: List<ViewGroup>
    lateinit var parentBtnsImg: List<ImageView>
    private lateinit var parentBtnstitle: List<TextView>

    /**
     * Indexed the same way as smallBtnstitle; selectSmallButton walks every entry of both lists.
     */
    lateinit var smallBtnsImg: List<ImageView>
    private lateinit var smallBtnstitle: List<TextView>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.sc_face, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of this list defines the tab numbers used by the click listeners and by the
        // when in selectParentButton.
        parentButtons = listOf(
                view.findViewById<RelativeLayout>(R.id.container1),
                view.findViewById<RelativeLayout>(R.id.container2),
                view.findViewById<RelativeLayout>(R.id.container3),
                view.findViewById<RelativeLayout>(R.id.container4),
                view.findViewById<RelativeLayout>(R.id.container5)
        )

        containers = listOf(
                view.findViewById<LinearLayout>(R.id.shapeContainer),
                view.findViewById<LinearLayout>(R.id.eyeseyescontainer),
                view.findViewById<LinearLayout>(R.id.nosenosecontainer),
                view.findViewById<LinearLayout>(R.id.lipslipscontainer),
                view.findViewById<LinearLayout>(R.id.eyebrowseyebrowcontainer)
        )

        // The position in this list is the index passed to selectSmallButton, so reordering it
        // changes which tool node each button opens.
        smallBtns = listOf(
                view.findViewById<RelativeLayout>(R.id.shapeContainer2), view.findViewById<RelativeLayout>(R.id.shapeContainer3),
                view.findViewById<RelativeLayout>(R.id.eyescontainer2), view.findViewById<RelativeLayout>(R.id.eyescontainer3),
                view.findViewById<RelativeLayout>(R.id.eyescontainer4), view.findViewById<RelativeLayout>(R.id.eyescontainer5),
                view.findViewById<RelativeLayout>(R.id.nosecontainer2), view.findViewById<RelativeLayout>(R.id.nosecontainer3),
                view.findViewById<RelativeLayout>(R.id.nosecontainer4), view.findViewById<RelativeLayout>(R.id.nosecontainer5),
                view.findViewById<RelativeLayout>(R.id.nosecontainer6),
                view.findViewById<RelativeLayout>(R.id.lipscontainer2), view.findViewById<RelativeLayout>(R.id.lipscontainer3),
                view.findViewById<RelativeLayout>(R.id.lipscontainer4),
                view.findViewById<RelativeLayout>(R.id.eyebrowcontainer2), view.findViewById<RelativeLayout>(R.id.eyebrowcontainer3),
                view.findViewById<RelativeLayout>(R.id.eyebrowcontainer6)
        )

        parentBtnsImg = listOf(
                view.findViewById<ImageView>(R.id.nav), view.findViewById<ImageView>(R.id.img2),
                view.findViewById<ImageView>(R.id.img3), view.findViewById<ImageView>(R.id.img4),
                view.findViewById<ImageView>(R.id.img5)
        )

        parentBtnstitle = listOf(
                view.findViewById<TextView>(R.id.title1), view.findViewById<TextView>(R.id.title2),
                view.findViewById<TextView>(R.id.title3), view.findViewById<TextView>(R.id.title4),
                view.findViewById<TextView>(R.id.title5)
        )

        smallBtnsImg = listOf(
                view.findViewById<ImageView>(R.id.nav1), view.findViewById<ImageView>(R.id.img21),
                view.findViewById<ImageView>(R.id.eyeimg2), view.findViewById<ImageView>(R.id.eyeimg3),
                view.findViewById<ImageView>(R.id.eyeimg4), view.findViewById<ImageView>(R.id.eyeimg5),
                view.findViewById<ImageView>(R.id.noseimg2), view.findViewById<ImageView>(R.id.noseimg3),
                view.findViewById<ImageView>(R.id.noseimg4), view.findViewById<ImageView>(R.id.noseimg5),
                view.findViewById<ImageView>(R.id.noseimg6),
                view.findViewById<ImageView>(R.id.lipsimg2), view.findViewById<ImageView>(R.id.lipsimg3),
                view.findViewById<ImageView>(R.id.lipsimg4),
                view.findViewById<ImageView>(R.id.eyebrowimg2), view.findViewById<ImageView>(R.id.eyebrowimg3),
                view.findViewById<ImageView>(R.id.eyebrowimg6),
                view.findViewById<ImageView>(R.id.eyebrowimg4), view.findViewById<ImageView>(R.id.eyebrowimg5)
        )

        smallBtnstitle = listOf(
                view.findViewById<TextView>(R.id.title11), view.findViewById<TextView>(R.id.title21),
                view.findViewById<TextView>(R.id.eyetitle2), view.findViewById<TextView>(R.id.eyetitle3),
                view.findViewById<TextView>(R.id.eyetitle4), view.findViewById<TextView>(R.id.eyetitle5),
                view.findViewById<TextView>(R.id.nosetitle2), view.findViewById<TextView>(R.id.nosetitle3),
                view.findViewById<TextView>(R.id.nosetitle4), view.findViewById<TextView>(R.id.nosetitle5),
                view.findViewById<TextView>(R.id.nosetitle6),
                view.findViewById<TextView>(R.id.lipstitle2), view.findViewById<TextView>(R.id.lipstitle3),
                view.findViewById<TextView>(R.id.lipstitle4),
                view.findViewById<TextView>(R.id.eyebroweyebrowtitle2), view.findViewById<TextView>(R.id.eyebroweyebrowtitle3),
                view.findViewById<TextView>(R.id.eyebroweyebrowtitle6),
                view.findViewById<TextView>(R.id.eyebroweyebrowtitle4), view.findViewById<TextView>(R.id.eyebroweyebrowtitle5)
        )

        // Each listener captures its own index, so a click on tab i shows container i.
        parentButtons.forEachIndexed { i, btn ->
            btn.setOnClickListener {
                selectParentButton(i)
            }
        }

        smallBtns.forEachIndexed { i, btn ->
            btn.setOnClickListener {
                selectSmallButton(i)
            }
        }

        // The root node 0 goes to ToolControl. This must come before selectParentButton(0),
        // because selectSmallButton reads the lateinit tool.
        tool = ToolControl(findNode(0), view)
        // The panel opens on the first tab and, through it, on small button 0.
        selectParentButton(0)
    }

    /**
     * One pass over the five containers shows only container i, tints only its tab icon and
     * colours only its title.
     */
    private fun selectParentButton(i: Int) {
        containers.forEachIndexed { idx, view ->
            view.visibility = if (i == idx) View.VISIBLE else View.GONE
            val image = parentBtnsImg[idx]
            if (idx == i)
                image.setColorFilter(accentColor)
            else
                image.clearColorFilter()
            parentBtnstitle[idx].setTextColor(if (idx == i) accentColor else greyColor)
        }
        // each section starts on its first small button
        when (i) {
            // The values are the first index of each section in smallBtns; for example, tab 3
            // (lips) selects button 11.
            0 -> selectSmallButton(0)
            1 -> selectSmallButton(2)
            2 -> selectSmallButton(6)
            3 -> selectSmallButton(11)
            4 -> selectSmallButton(14)
        }
    }

    private fun selectSmallButton(i: Int) {
        tool.run {
            // Small button i uses node i+1, because node 0 is the one given to ToolControl at
            // setup; for example, button 6 reads node 7.
            val node = findNode(i + 1)
            // A node whose args lack these keys gets stretch 1.0 and rangeShift 0.
            stretch = node.args.getFloat(Tool.Args.STRETCH.mask, 1.0f)
            rangeShift = node.args.getInt(Tool.Args.RANGE_SHIFT.mask, 0)
            box = node
            // The slider is moved to the node's own index after box is switched to that node.
            slider.setProgress(node.index)
        }

        // Only the image at i is tinted with accentColor and all others are cleared, so at most one
        // small button looks selected.
        smallBtnsImg.forEachIndexed { idx, view ->
            if (idx == i) {
                (view).setColorFilter(accentColor)
            } else {
                view.clearColorFilter()
            }
            smallBtnstitle[idx].setTextColor(if (idx == i) accentColor else greyColor)
        }
    }

    /**
     * Assigned in onViewCreated and used by every later small-button selection.
     */
    private lateinit var tool: ToolControl
}
