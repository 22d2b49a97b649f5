<%@ page contentType="image/png" import="java.awt.*,java.awt.image.BufferedImage,java.util.Random,javax.imageio.ImageIO" trimDirectiveWhitespaces="true"%><%
	// 验证码图片：4 位随机数字存入会话 rand，由 login.do 核对
	Random r = new Random();
	String rand = String.valueOf(1000 + r.nextInt(9000));
	session.setAttribute("rand", rand);
	BufferedImage img = new BufferedImage(60, 22, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.WHITE);
	g.fillRect(0, 0, 60, 22);
	g.setFont(new Font("Monospaced", Font.BOLD, 18));
	for (int i = 0; i < 4; i++) {
		g.setColor(new Color(r.nextInt(150), r.nextInt(150), r.nextInt(150)));
		g.drawString(rand.substring(i, i + 1), 13 * i + 5, 17);
	}
	g.dispose();
	response.setHeader("Cache-Control", "no-store");
	ImageIO.write(img, "png", response.getOutputStream());
%>