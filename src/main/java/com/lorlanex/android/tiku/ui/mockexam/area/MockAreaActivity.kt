/*
 * Shows a four-column grid of areas for a category, lets the user pick one, and hands the choice
 * back to the screen that opened it. A caller goes through start(), which passes the category id
 * and the currently chosen id as extras. onCreate builds the presenter, attaches this view and
 * asks for the areas. The presenter answers through showArea or onError. Each cell carries its
 * area as its view tag, so a tap sends that object back as the result and closes the screen.
 */
package com.lorlanex.android.tiku.ui.mockexam.area

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.ActivityMockAreaBinding
import com.lorlanex.android.tiku.databinding.MockItemAreaTextBinding
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.GridSpacingItemDecoration
import com.yy.android.educommon.log.YLog

class MockAreaActivity : BaseActivity(), MockAreaContract.IMockAreaMvpView {

    private lateinit var binding: ActivityMockAreaBinding
    private lateinit var presenter: MockAreaContract.IMockAreaPresenter<MockAreaContract.IMockAreaMvpView>
    private lateinit var adapter: MockAreaAdapter
    /**
     * Id of the area to highlight, read from the launching intent; an id of 0 is used when the
     * extra is missing.
     */
    private var selectedId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMockAreaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        // Remaining screen width after four 72dp columns, split into five gaps
        val spaceWidth = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(72f) * 4) / 5
        // For example, on a 1080px-wide screen where 72dp is 216px: (1080 - 4 * 216) / 5 = 43px of
        // spacing.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(4, spaceWidth, true))
        // A missing extra gives 0, and that 0 is still sent to the server as the category id.
        val classifyId: Int = intent.getIntExtra("secondCategoryId", 0)
        presenter = MockAreaPresenterImpl(ApiFactory.getInstance().getJApi())
        // The view must be attached before getArea, because the presenter's callbacks go through
        // mvpView.
        presenter.onAttach(this)
        val passport = UserHelper.getUserPassport(this)
        presenter.getArea(classifyId, passport)

        selectedId = intent.getIntExtra("selectedId", 0)
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, "onError: ", throwable)
        ToastUtil.showMessage(this, throwable.message)
    }

    override fun showArea(areas: List<MockSysAreaRes.DataBean>) {
        // Each response builds a fresh adapter, which replaces any earlier list in full.
        adapter = MockAreaAdapter(areas)
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        // Detaching comes before super.onDestroy so that no late response reaches a view that is
        // being destroyed.
        presenter.onDetach()
        super.onDestroy()
    }

    companion object {
        /**
         * The caller receives the picked area in onActivityResult under the "area" extra, with
         * RESULT_OK and the same requestCode.
         */
        fun start(context: Activity, classifyId: Int, selectedId: Int, requestCode: Int) {
            val intent = Intent(context, MockAreaActivity::class.java)
            intent.putExtra("secondCategoryId", classifyId)
            intent.putExtra("selectedId", selectedId)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A null list is shown as empty, because getItemCount returns 0 for it.
     */
    inner class MockAreaAdapter(private val areas: List<MockSysAreaRes.DataBean>?) : RecyclerView.Adapter<MockAreaAdapter.MockAreaViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MockAreaViewHolder {
            val itemBinding = MockItemAreaTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MockAreaViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: MockAreaViewHolder, position: Int) {
            areas?.get(position)?.let {
                holder.binding.text.text = it.fullName
                // The click listener in the view holder reads the area back from this tag, so the
                // tag must be set on every bind.
                holder.binding.text.tag = it

                if (it.id == selectedId) {
                    holder.binding.text.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.theme_primary_color
                        )
                    )
                    holder.binding.text.setBackgroundResource(R.drawable.mock_shape_bg_area_selected)
                } else {
                    holder.binding.text.setTextColor(Color.parseColor("#FF9598A2"))
                    holder.binding.text.setBackgroundResource(R.drawable.mock_shape_bg_area_normal)
                }
            }
        }

        override fun getItemCount(): Int = areas?.size ?: 0

        inner class MockAreaViewHolder(val binding: MockItemAreaTextBinding) : RecyclerView.ViewHolder(binding.root) {

            init {
                // Return the tapped area to the caller
                binding.root.setOnClickListener {
                    val resultIntent = Intent()
                    // putExtra accepts this object, so DataBean must be Parcelable or
                    // Serializable.
                    resultIntent.putExtra("area", it.tag as MockSysAreaRes.DataBean)
                    // The result has to be set before finish, or the caller gets no data.
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }
}
