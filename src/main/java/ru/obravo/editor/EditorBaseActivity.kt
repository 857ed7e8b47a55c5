package ru.obravo.editor

import android.view.View
import android.widget.Toast
import app.ui.handlers.EditorActivity2
import ru.obravo.R
import ru.obravo.editor.data.EditorState
import ru.obravo.editor.data.Node
import ru.obravo.editor.ui.containers.BaseToolFragment
import tools.ToolLoader

/**
 * The editor screen's base: the canvas host with the picture's loading and the undo history
 * (EditorActivity2), the tools' loading and the root node that the tool panels bind.
 */
abstract class EditorBaseActivity : EditorActivity2(), BaseToolFragment.RootProvider {

    /** Where a tool's node goes to be opened: the tool with its history id, on its panel. */
    val toolHost = ToolLoader.Host { node, historyId, navId -> openTool(navId, historyId, node) }

    /** The state of the open tool, or null while none is open. */
    abstract fun currentState(): EditorState?

    /** The open tool's panel was accepted (isReady) or declined. */
    abstract fun onToolClosed(isReady: Boolean)

    override fun getRoot(): Node? = currentState()

    /** Opens tool [toolId] with [node] on the panel that action [navId] shows (-1: no panel). */
    fun openTool(navId: Int, toolId: Int, node: Node?) = toolLoader.deliver(node, toolId, navId)

    /** A tool's element could not be loaded. */
    open fun noNetwork(th: Throwable) {
        Toast.makeText(this, R.string.connection_problem, Toast.LENGTH_LONG).show()
    }

    override fun setLoading(isLoading: Boolean) {
        findViewById<View>(R.id.progressBar)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /** The exit button leaves the editor; merge shows only once a sticker is placed. */
    open fun setupViews() {
        findViewById<View>(R.id.exit)?.setOnClickListener { finish() }
        findViewById<View>(R.id.merge)?.visibility = View.GONE
    }
}
