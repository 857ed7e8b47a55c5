/*
 * Three-image drawer that lets an optional FilterEffect set its own uniforms on the compiled
 * shader.
 */
package ru.obravo.editor.core.tools.drawers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import app.filters.FilterEffect;

public class PipelineDrawer extends ThreeImageDrawer {
	public FilterEffect processor_ptr;

	public PipelineDrawer(String fragSh_name) {
		super(fragSh_name);
	}

	@Override
	public boolean prepareDraw(SpriteBatch batch) {
		boolean superCode = super.prepareDraw(batch);
		if (!superCode) return false;

		// While processor_ptr is null, the drawer uses only the inherited uniforms.
		if (processor_ptr != null)
			processor_ptr.setContext(shader);
		return superCode;
	}






}
