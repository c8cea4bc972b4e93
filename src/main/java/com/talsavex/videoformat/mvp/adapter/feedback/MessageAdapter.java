/*
 * Binds a list of ChatMessage items into list rows. Each message is mapped to a view-type number
 * from its MsgType and its side, and the constructor assigns layouts to those numbers. convert
 * then calls three steps in a fixed order: bindContent fills in the text or image, bindSendStatus
 * sets the progress and resend views for outgoing messages, and hideThumbnail runs last on image
 * bodies.
 */
package com.talsavex.videoformat.mvp.adapter.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsavex.videoformat.R;

import java.io.File;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

  public MessageAdapter(Context context, List<ChatMessage> data) {
    super(data);
    // The anonymous class's d method returns an odd number for "right" and an even number for any
    // other position. For example, an IMAGE message on the left gives 4 and a VIDEO message on the
    // right gives 5. LOCATION, or a null type, gives 0.
    this.U(new com.chad.library.adapter.base.d.a_2<ChatMessage>() {
      @Override
      protected int d(ChatMessage item) {
        // Compares the position with the constant by calling equals on the message's value, so a
        // null position throws; any value other than "right" counts as left.
        boolean right = item.getPosition().equals("right");
        if (MsgType.TEXT == item.getType())
          return right ? 1 : 2;
        else if (MsgType.IMAGE == item.getType()) {
          return right ? 3 : 4;
        } else if (MsgType.VIDEO == item.getType()) {
          return right ? 5 : 6;
        } else if (MsgType.FILE == item.getType()) {
          return right ? 7 : 8;
        } else if (MsgType.AUDIO == item.getType()) {
          return right ? 9 : 10;
        }
        return 0;
      }
    });
    // Layouts are registered for view types 1 to 6; a video shows its preview in the image layouts.
    com.chad.library.adapter.base.d.a_2<ChatMessage> delegate=this.C();
    //文字
    delegate.f(1, R.layout.layout_msg_text_out);
    delegate.f(2, R.layout.layout_msg_text_in);
    //图片
    delegate.f(3, R.layout.layout_msg_img_out);
    delegate.f(4, R.layout.layout_msg_img_in);
    //视频
    delegate.f(5, R.layout.layout_msg_img_out);
    delegate.f(6, R.layout.layout_msg_img_in);
  }

  private void bindContent(BaseViewHolder helper, ChatMessage message) {
    // Calls equals on the type, so a message with a null type throws here; the body is cast
    // according to the type, and a mismatched body class throws ClassCastException.
    if (message.getType().equals(MsgType.TEXT)) {
      helper.O(R.id.feedback_text, ((TextMsgBody)message.getBody()).getMessage());
    } else if (message.getType().equals(MsgType.IMAGE)) {
      ImageMsgBody imageMsgBody = (ImageMsgBody)message.getBody();
      // Uses the remote URL when the local thumbnail path is empty or has no file behind it. For
      // example, a path to a deleted file falls back to thumbUrl.
      if(TextUtils.isEmpty(imageMsgBody.getThumbPath()) || !new File(imageMsgBody.getThumbPath()).exists()){
        Glide.with(w).load(imageMsgBody.getThumbUrl()).into((ImageView)helper.K(R.id.feedback_image));
      }else{
        Glide.with(w).load(imageMsgBody.getThumbPath()).into((ImageView)helper.K(R.id.feedback_image));
      }
    } else if (message.getType().equals(MsgType.VIDEO)) {
      VideoMsgBody videoMsgBody = (VideoMsgBody)message.getBody();
      new File(videoMsgBody.getExtra()).exists();
      // For a video, the extra string is loaded as the preview image into the same feedback_image
      // view that images use.
      Glide.with(w).load(videoMsgBody.getExtra())
          .into(((ImageView)helper.K(R.id.feedback_image)));
    } else if (message.getType().equals(MsgType.FILE)) {
    } else if (message.getType().equals(MsgType.AUDIO)) {
    }
  }

  private void hideThumbnail(BaseViewHolder helper, ChatMessage message) {
    if (message.getBody() instanceof ImageMsgBody) {
      helper.I(R.id.feedback_image);
    }
  }

  /**
   * ImageMsgBody has to be excluded from the first test because it is a FileMsgBody subclass;
   * image bodies go to imageSendStatus instead, and only when they are outgoing.
   */
  private void bindSendStatus(BaseViewHolder helper, ChatMessage message) {
    MsgBody content = message.getBody();
    boolean isContentTypeHit = false;
    if (content instanceof TextMsgBody || content instanceof AudioMsgBody || content instanceof VideoMsgBody ||
        (content instanceof FileMsgBody && !(content instanceof ImageMsgBody))) {
      isContentTypeHit = true;
    } else if (content instanceof ImageMsgBody) {
      if (!message.getPosition().equals("right")) return;
      imageSendStatus(helper, message);
      return;
    }

    if (!isContentTypeHit) return;
    MsgSendStatus status = message.getStatus();
    boolean isOutgoing = message.getPosition().equals("right");
    // Incoming messages keep whatever state their layout gives them, because nothing below runs
    // for them.
    if (!isOutgoing) return;
    // SENDING passes true for progress_bar. FAILED passes false for progress_bar and true for
    // iv_msg_resend, then returns. SENT passes false for progress_bar. DEFAULT or null returns
    // without touching either view.
    if (status == MsgSendStatus.SENDING) {
      helper.P(R.id.progress_bar, true);
    } else if (status == MsgSendStatus.FAILED) {
      helper.P(R.id.progress_bar, false);
      helper.P(R.id.iv_msg_resend, true);
      return;
    } else if (status == MsgSendStatus.SENT) {
      helper.P(R.id.progress_bar, false);
    } else {
      return;
    }
    // Only SENDING and SENT reach this line, so both pass false for iv_msg_resend.
    helper.P(R.id.iv_msg_resend, false);
  }

  private void imageSendStatus(BaseViewHolder helper, ChatMessage message) {
    MsgSendStatus status = message.getStatus();

    if (!message.getPosition().equals("right")) return;
    // Unlike the general path, SENDING passes false for progress_bar here; the FAILED and SENT
    // handling matches it.
    if (status == MsgSendStatus.SENDING) {
      helper.P(R.id.progress_bar, false);
    } else if (status == MsgSendStatus.FAILED) {
      helper.P(R.id.progress_bar, false);
      helper.P(R.id.iv_msg_resend, true);
      return;
    } else if (status == MsgSendStatus.SENT) {
      helper.P(R.id.progress_bar, false);
    } else {
      return;
    }
    helper.P(R.id.iv_msg_resend, false);
  }

  @Override
  protected void convert(BaseViewHolder helper, ChatMessage item) {
    this.bindContent(helper, item);
    this.bindSendStatus(helper, item);
    this.hideThumbnail(helper, item);
  }
}
