/*
 * Copies ten animator resource ids from the generated R class into public int constants, so
 * callers can refer to them through this class. The class holds no state and no behavior beyond
 * these fields.
 */
package app.resid;

import com.solrevia.altitude.R;

/**
 * Each field aliases the R.animator entry of the same name, so its value follows the resource
 * build.
 */
public final class AnimatorIds {
    /**
     * Each right-hand side must name an existing animator resource; if the resource is renamed or
     * removed, R.animator lacks that field and the build fails.
     */
    public static final int design_appbar_state_list_animator = R.animator.design_appbar_state_list_animator;
    public static final int design_fab_hide_motion_spec = R.animator.design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec = R.animator.design_fab_show_motion_spec;
    public static final int mtrl_btn_state_list_anim = R.animator.mtrl_btn_state_list_anim;
    public static final int mtrl_btn_unelevated_state_list_anim = R.animator.mtrl_btn_unelevated_state_list_anim;
    public static final int mtrl_chip_state_list_anim = R.animator.mtrl_chip_state_list_anim;
    public static final int mtrl_fab_hide_motion_spec = R.animator.mtrl_fab_hide_motion_spec;
    public static final int mtrl_fab_show_motion_spec = R.animator.mtrl_fab_show_motion_spec;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = R.animator.mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec = R.animator.mtrl_fab_transformation_sheet_expand_spec;
}
