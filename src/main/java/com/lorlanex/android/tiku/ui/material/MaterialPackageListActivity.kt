/*
 * Shows the signed-in user's material packs in a vertical list. onCreate sets up the RecyclerView
 * and its spacing, then attaches a presenter built on the tiku API and asks it for the pack list
 * using the user's authorization. The presenter reports back through showPackList or onError, and
 * each of these replaces the adapter with a new PackAdapter. The adapter shows one empty-state row
 * when the list is null or empty, and tapping a pack row opens the detail screen for the pack id
 * stored in that row's tag. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.lorlanex.android.tiku.ui.material

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.LoadingDataStatusView
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialPackageListBinding
import com.lorlanex.android.tiku.databinding.MaterialItemPackBinding
import com.lorlanex.android.tiku.ui.material.data.UserPackRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.EmptyViewHolder
import com.yy.android.educommon.log.YLog

class MaterialPackageListActivity : BaseActivity(), MaterialPackageListActivityContract.MaterialPackageListMvpView {
    private lateinit var presenter: MaterialPackageListActivityContract.MaterialPackageListPresenter<MaterialPackageListActivityContract.MaterialPackageListMvpView>
    private lateinit var binding: ActivityMaterialPackageListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialPackageListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Every item gets 15dp on its left, top and right, so neighbouring cards are
                // separated by a single 15dp gap. For example, with three items, positions 0 and 1
                // get no bottom inset and position 2 gets all four sides, so the list ends 15dp
                // above its bottom edge.
                val space = DisplayUtils.dp2px(15F)
                // The last item also gets a bottom margin
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.set(space, space, space, space)
                } else {
                    outRect.set(space, space, space, 0)
                }
            }
        })

        presenter = MaterialPackageListPresenterImpl(ApiFactory.getInstance().tikuApi)
        // The view is attached before the list is requested, so the presenter has a view to
        // deliver showPackList or onError to.
        presenter.onAttach(this)
        presenter.getPackList(UserHelper.getAuthorization())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in onCreate.
        presenter.onDetach()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, "onError: ", throwable)
        // A null list makes the adapter show its empty-state row, so a failed load looks like
        // having no packs, with the error message shown in a toast.
        binding.recycleView.adapter = PackAdapter(null)
        ToastUtil.showMessage(this, throwable.message)
    }

    override fun showPackList(packList: List<UserPackRes.DataBean>?) {
        binding.recycleView.adapter = PackAdapter(packList)
    }

    class PackAdapter(private var items: List<UserPackRes.DataBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // A missing or empty list shows a single empty-state item
            return if (items.isNullOrEmpty()) {
                1
            } else {
                items!!.size
            }
        }

        /**
         * Type 2 marks the empty-state row and type 1 a pack row. onCreateViewHolder builds a
         * PackViewHolder only for 1 and an EmptyViewHolder for any other type.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items.isNullOrEmpty()) {
                2
            } else {
                1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PackViewHolder && items != null) {
                // A null entry in the list is not bound.
                items!![position]?.let { holder.bindPack(it, position) }
            } else if (holder is EmptyViewHolder) {
                (holder.itemView as LoadingDataStatusView).showEmpty(R.mipmap.material_ic_empty, "没有资料？可以参加不定期\n资料拼团活动免费领取哦!", android.R.color.transparent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                PackViewHolder(MaterialItemPackBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false), null)
            }
        }

        inner class PackViewHolder(private val binding: MaterialItemPackBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindPack(pack: UserPackRes.DataBean, position: Int) {
                binding.title.text = pack.packName
                binding.categoryName.text = pack.categoryName
                // Covers cycle through three images by position, e.g. position 4 gives 4 % 3 = 1,
                // which selects material_cover_2.
                when (position % 3) {
                    0 -> {
                        binding.cover.setImageResource(R.mipmap.material_cover_1)
                    }
                    1 -> {
                        binding.cover.setImageResource(R.mipmap.material_cover_2)
                    }
                    2 -> {
                        binding.cover.setImageResource(R.mipmap.material_cover_3)
                    }
                }
                // The click listener set in init reads this tag and casts it to Long, so a row
                // must be bound before its click opens a detail screen.
                itemView.tag = pack.id

            }


            init {
                // The listener is set once per holder but reads the tag at click time, so it
                // follows the pack most recently bound to this recycled row.
                itemView.setOnClickListener {
                    MaterialPackageDetailActivity.start(it.context, it.tag as Long)
                }
            }

        }


    }



    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MaterialPackageListActivity::class.java)
            // NEW_TASK lets start be called with a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }
}
